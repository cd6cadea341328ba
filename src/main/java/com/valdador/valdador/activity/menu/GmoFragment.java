/*
 * Shows a static screen inflated from the menu_gmo layout with no view bindings or listeners, and
 * logs an "About GMO" screen view on each start through the MenuFragment base.
 */
package com.valdador.valdador.activity.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.menu.common.MenuFragment;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class GmoFragment extends MenuFragment {

    private static final String TAG = GmoFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is passed to setup twice, first as it is inflated and then again on its own.
        View view =  setup(inflater.inflate(R.layout.menu_gmo, container, false));
        setup(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(new ScreenViewEvent("About GMO"));
    }

}
