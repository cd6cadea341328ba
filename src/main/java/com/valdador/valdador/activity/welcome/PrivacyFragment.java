/*
 * Shows the privacy policy page reached from the landing screen. onCreateView inflates the
 * general_privacy layout through setup, and onStart posts a screen-view event whose label names
 * the landing path.
 */
package com.valdador.valdador.activity.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.welcome.common.WelcomeFragment;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class PrivacyFragment extends WelcomeFragment  {

    private static final String TAG = PrivacyFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = setup(inflater.inflate(R.layout.general_privacy, container, false));

        setup(view);

        return (view);
    }

    @Override
    public void onStart() {

        super.onStart();

        postEvent(new ScreenViewEvent("Privacy Policy (Landing)"));
    }
}
