package io.branch.referral;

import android.app.Application;

/**
 * Stand-in for the Branch referral SDK's Application base class: it sets up the app's Branch
 * instance when the app starts.
 */
public class BranchApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Branch.getInstance(this);
    }
}
