/*
 * Shows the screen offered after a new account is created, from which the user goes on to scanning
 * or to preferences. onCreateView inflates the layout and passes it through setup. Each click
 * handler opens its activity through handleCleanIntent.
 */
package com.valdador.valdador.activity.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.preferences.PreferencesActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.activity.welcome.common.WelcomeFragment;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class AfterSignUpFragment extends WelcomeFragment {

    private static final String TAG = AfterSignUpFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = setup(inflater.inflate(R.layout.welcome_after_sign_up, container, false));

        setup(view);

        return (view);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Posted on every start, so returning to this screen from another activity records another
        // view.
        postEvent(new ScreenViewEvent("Welcome"));
    }

    @OnClick(R.id.welcome_after_sign_up_scanning)
    public void onScanningClick() {

        handleCleanIntent(ScanningActivity.class);
    }

    @OnClick(R.id.welcome_after_sign_up_preferences)
    public void onPreferencesClick() {

        handleCleanIntent(PreferencesActivity.class);
    }
}
