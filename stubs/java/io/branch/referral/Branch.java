package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Branch referral-link service's client: one instance per app, keeping who the
 * user is and whether a session is open. Links are made locally by BranchShortLinkBuilder.
 */
public class Branch {

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    private static final String TAG = "Branch";
    private static Branch instance;

    private String identity;
    private boolean sessionOpen;

    public static Branch getInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    /**
     * Null until the app has set Branch up.
     */
    public static Branch getInstance() {
        return instance;
    }

    public void initSession(Activity activity) {
        sessionOpen = true;
        Log.i(TAG, "Session opened for " + identity);
    }

    public void closeSession() {
        if (sessionOpen) {
            sessionOpen = false;
            Log.i(TAG, "Session closed for " + identity);
        }
    }

    public void setIdentity(String userIdentity) {
        identity = userIdentity;
    }

    public void logout() {
        identity = null;
    }
}
