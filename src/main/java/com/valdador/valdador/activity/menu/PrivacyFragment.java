/*
 * Displays the privacy policy layout inside the menu and records a "Privacy Policy" screen view
 * each time the fragment starts.
 */
package com.valdador.valdador.activity.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.menu.common.MenuFragment;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class PrivacyFragment extends MenuFragment {

    private static final String TAG = PrivacyFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        View page = inflater.inflate(R.layout.general_privacy, container, false);
        page = setup(page);
        setup(page);
        return page;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(new ScreenViewEvent("Privacy Policy"));
    }
}
