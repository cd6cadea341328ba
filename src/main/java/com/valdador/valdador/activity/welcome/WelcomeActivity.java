/*
 * Hosts the welcome flow. It sets up a title-less window with the welcome layout, shows
 * LandingFragment first inside the welcome_fragments container, and runs a Play Services check.
 * requestWindowFeature has to come before setContentView, because Android rejects window features
 * once content is set.
 */
package com.valdador.valdador.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.facebook.Session;
import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.common.ValdadorFragmentActivity;

public class WelcomeActivity extends ValdadorFragmentActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.welcome);

        showInitialFragment(false);

        getForceUpdateHnalder().checkPlayServices();
    }

    @Override
    protected ValdadorFragment initInitialFragment() {
        return new LandingFragment();
    }

    @Override
    protected int getFragmentsContainer() {
        return R.id.welcome_fragments;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry data go both to the base class and to the active Facebook session;
        // results without data are only logged and reach neither.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        } else {
            Log.e(TAG, "data is null!");
        }
    }

}
