/*
 * Keeps the Branch identity in step with sign-in state. As an Otto subscriber registered by the
 * base constructor, it sets the identity to the user's email on app open, log in and sign up, and
 * logs Branch out on log out.
 */
package com.valdador.valdador.analytics.branch;

import com.valdador.valdador.Valdador;
import com.valdador.valdador.analytics.AnalyticsAdapter;
import com.valdador.valdador.analytics.event.application.OpenEvent;
import com.valdador.valdador.analytics.event.sign.LogInEvent;
import com.valdador.valdador.analytics.event.sign.LogOutEvent;
import com.valdador.valdador.analytics.event.sign.SignUpEvent;
import com.squareup.otto.Subscribe;

import io.branch.referral.Branch;

public class BranchAdapter extends AnalyticsAdapter {

    /**
     * Created by getInstance, whose constructor call registers it on the bus, so no events reach
     * it before that.
     */
    private static BranchAdapter INSTANCE;
    private static final String TAG = BranchAdapter.class.getSimpleName();

    public static BranchAdapter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BranchAdapter();
        }
        return INSTANCE;
    }

    private BranchAdapter() {
    }

    /**
     * The email is used as the Branch identity.
     */
    private void identifyUser(String email) {
        Branch.getInstance().setIdentity(email);
    }

    private void unidentifyUser() {
        Branch.getInstance().logout();
    }

    @Subscribe
    public void handleOpenEvent(OpenEvent event) {
        // Assumes Valdador already has a current user when the app opens.
        identifyUser(Valdador.getInstance().getCurrentUser().email);
    }

    @Subscribe
    public void handleLogInEvent(LogInEvent event) {
        identifyUser(event.email);
    }

    @Subscribe
    public void handleSignUpEvent(SignUpEvent event) {
        identifyUser(event.email);
    }

    @Subscribe
    public void handleLogOutEvent(LogOutEvent event) {
        unidentifyUser();
    }
}
