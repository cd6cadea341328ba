/*
 * Shows the terms-of-service screen in the welcome flow. It inflates the terms layout, runs the
 * shared setup on it, and posts a screen-view analytics event every time the fragment starts,
 * including each return to it.
 */
package com.valdador.valdador.activity.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.welcome.common.WelcomeFragment;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class TermsFragment extends WelcomeFragment {
    private static final String TAG = TermsFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setup(inflater.inflate(R.layout.general_terms, container, false));
        setup(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(new ScreenViewEvent("Terms of Service (Landing)"));
    }
}
