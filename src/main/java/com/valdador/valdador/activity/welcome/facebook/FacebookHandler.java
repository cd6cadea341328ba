/*
 * Signs the user into the app's own backend with a Facebook access token. login binds a fragment
 * and listener, then reuses or creates the active Facebook Session: it opens an unopened session,
 * replaces a session that lacks the email permission with a fresh one, or passes an opened session
 * that has email straight to performLogin. performLogin posts the token to the User REST service
 * and, depending on the returned status, signs in or signs up through the fragment's Valdador
 * object and notifies the listener. Fragment and status callback are instance state on a lazily
 * created singleton, so each login call rebinds them for every callback that follows.
 */
package com.valdador.valdador.activity.welcome.facebook;

import android.content.DialogInterface;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;
import com.valdador.valdador.R;
import com.valdador.valdador.activity.welcome.common.WelcomeFragment;
import com.valdador.valdador.dialogs.SimpleDialog;
import com.valdador.valdador.dialogs.YesNoDialog;
import com.valdador.valdador.model.UserModel;
import com.valdador.valdador.rest.valdador.User;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.rest.valdador.common.RestError;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FacebookHandler {

    /**
     * Created by getInstance on first use and reused afterwards, so the fragment and
     * statusCallback stay in place between logins.
     */
    private static FacebookHandler INSTANCE;
    private static final String TAG = FacebookHandler.class.getSimpleName();
    /**
     * Requested whenever a session is opened; "email" is the permission checked before the token
     * is sent to the backend.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("public_profile", "user_friends", "email");

    /**
     * Replaced on each login call and read by both the session callback and the REST callback, so
     * results go to the most recently bound fragment.
     */
    private WelcomeFragment fragment;
    private Session.StatusCallback statusCallback;

    public static FacebookHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FacebookHandler();
        }
        return INSTANCE;
    }

    private FacebookHandler() {
    }

    /**
     * Examples: a session never opened goes to the first branch. One opened earlier with only
     * public_profile and user_friends goes to the second, which clears it and opens a new session
     * asking for all three. An opened session with email logs in at once. A closed session that
     * still lists email matches no branch, so nothing happens.
     */
    public void login(WelcomeFragment fragment, FacebookListener listener) {

        setFragment(fragment);
        initStatusCallback(listener);

        Session session = Session.getActiveSession();

        // Registering the new session as active lets later calls and clearSession find it.
        if (session == null) {
            session = new Session(getFragment().getWelcomeActivity());
            Session.setActiveSession(session);
        }

        // A fresh session is neither opened nor closed; the state changes from opening it arrive
        // at statusCallback.
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(getFragment())
                    .setPermissions(PERMISSIONS)
                    .setCallback(statusCallback));
        } else if (!session.getPermissions().contains("email")) {
            // The session without email is detached from the callback and its token cleared before
            // a replacement is opened.
            Session.getActiveSession().removeCallback(statusCallback);
            Session.getActiveSession().closeAndClearTokenInformation();

            session = new Session(getFragment().getWelcomeActivity());
            Session.setActiveSession(session);

            session.openForRead(new Session.OpenRequest(getFragment())
                    .setPermissions(PERMISSIONS)
                    .setCallback(statusCallback));
        } else if (session.isOpened() && session.getPermissions().contains("email")) {
            performLogin(session.getAccessToken(), listener);
        }
    }

    /**
     * CLOSED_LOGIN_FAILED shows the general permissions dialog. OPENED or OPENED_TOKEN_UPDATED
     * either logs in, when email was granted, or asks for email again. Every other state is
     * ignored. The listener is captured here so performLogin can notify it later.
     */
    private void initStatusCallback(final FacebookListener listener) {
        statusCallback = new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                Log.e(TAG, new Boolean(getFragment() == null).toString());
                Log.e(TAG, new Boolean(getFragment().getWelcomeActivity() == null).toString());
                Log.e(TAG, new Boolean(getFragment().getActivity() == null).toString());
                if (state == SessionState.CLOSED_LOGIN_FAILED) {
                    showPermissionsDialog(getFragment());
                } else if ((state == SessionState.OPENED) || (state == SessionState.OPENED_TOKEN_UPDATED)) {
                    if (session.getPermissions().contains("email")) {
                        performLogin(session.getAccessToken(), listener);
                    } else {
                        showEmailPermissionDialog(session, getFragment());
                    }
                }
            }
        };
    }

    public static void showPermissionsDialog(WelcomeFragment fragment) {
        new SimpleDialog(fragment.getWelcomeActivity(),
                "Permission denied",
                "We need your name and e-mail address to be able to set up your account!").builder.show();
    }

    /**
     * The positive button asks the same session for just the email permission, and the session's
     * status callbacks then get its new state, where email is checked again. The negative button
     * only dismisses the dialog.
     */
    public static void showEmailPermissionDialog(final Session session, final WelcomeFragment fragment) {
        new YesNoDialog(fragment.getWelcomeActivity(),
                "Email permission denied",
                "We need you e-mail address to be able set up your account properly!",
                "Alright, take me back",
                "Not now",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                session.requestNewReadPermissions(new Session.NewPermissionsRequest(
                                        fragment, Arrays.asList("email")));
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                }).builder.show();
    }

    /**
     * Progress is hidden first on both outcomes. On success, CONNECTED and LOGGED_IN sign the user
     * in and REGISTERED signs them up, each followed by the matching listener method. Any other
     * status does nothing after hiding progress.
     */
    private void performLogin(String accessToken, final FacebookListener listener) {
        getFragment().showProgress();
        ValdadorRestAdapter.getInstance().create(User.class).loginFacebook(
                new User.FacebookParams(accessToken),
                new Callback<UserModel>() {
                    @Override
                    public void success(UserModel user, Response response) {
                        getFragment().hideProgress();

                        if (user.status.equals("CONNECTED")) {
                            getFragment().getValdador().signIn(user, 2);
                            listener.onConnected(user);
                        } else if (user.status.equals("LOGGED_IN")) {
                            getFragment().getValdador().signIn(user, 2);
                            listener.onLoggedIn(user);
                        } else if (user.status.equals("REGISTERED")) {
                            getFragment().getValdador().signUp(user, 2);
                            listener.onRegistered(user);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getFragment().hideProgress();

                        // If RestError.isNull holds for the error, the fragment's own failure
                        // handling runs; otherwise the extracted error code decides.
                        if (RestError.isNull(error)) {
                            getFragment().handleFailure(error);
                        } else {
                            RestError e = RestError.extract(error);
                            if (e.code.equals("K")) {
                                // Drop the stale session and start the login over
                                Session.getActiveSession().removeCallback(statusCallback);
                                Session.getActiveSession().closeAndClearTokenInformation();
                                login(getFragment(), listener);
                            } else {
                                // Every other error code is logged and reported with the general
                                // error toast.
                                Log.e(TAG, error.toString());
                                getFragment().makeToast(R.string.error_general);
                            }
                        }
                    }
                });
    }

    /**
     * Works without the singleton's state and does nothing when no session is active.
     */
    public static void clearSession() {
        Session session = Session.getActiveSession();
        if (session != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }

    public WelcomeFragment getFragment() {
        return fragment;
    }

    public FacebookHandler setFragment(WelcomeFragment fragment) {
        this.fragment = fragment;
        return this;
    }
}
