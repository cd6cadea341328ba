package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's login session. Opening it plays the login dialog: the user
 * grants the permissions asked for and the access token is the one given by the system property
 * facebook.accessToken; with no token set the login fails. Like the SDK, every state change is
 * told to the callbacks on the main thread.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private List<String> permissions = Collections.emptyList();
    private String accessToken;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void openForRead(OpenRequest request) {
        if (request.callback != null && !callbacks.contains(request.callback)) {
            callbacks.add(request.callback);
        }
        changeState(SessionState.OPENING, null);
        logIn(request.permissions, SessionState.OPENED);
    }

    /**
     * Asks again with the new permissions added to the granted ones.
     */
    public void requestNewReadPermissions(NewPermissionsRequest request) {
        List<String> asked = new ArrayList<String>(permissions);
        for (String permission : request.permissions) {
            if (!asked.contains(permission)) {
                asked.add(permission);
            }
        }
        logIn(asked, SessionState.OPENED_TOKEN_UPDATED);
    }

    /**
     * The login dialog's answer: the token set for this run with everything asked for, or a
     * failed login when no token is set.
     */
    private void logIn(List<String> asked, SessionState opened) {
        String token = System.getProperty("facebook.accessToken");
        if (token == null || token.isEmpty()) {
            clearTokenInformation();
            changeState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt failed: no access token"));
        } else {
            permissions = Collections.unmodifiableList(new ArrayList<String>(asked));
            accessToken = token;
            changeState(opened, null);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public void closeAndClearTokenInformation() {
        clearTokenInformation();
        if (!isClosed()) {
            changeState(SessionState.CLOSED, null);
        }
    }

    /**
     * The stand-in's login finishes without an activity of its own, so no result belongs to it.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void clearTokenInformation() {
        permissions = Collections.emptyList();
        accessToken = null;
    }

    /**
     * The callbacks registered at the time of the change are called later on the main thread.
     */
    private void changeState(final SessionState newState, final Exception exception) {
        state = newState;
        final List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : targets) {
                    callback.call(Session.this, newState, exception);
                }
            }
        });
    }

    public static class OpenRequest {
        List<String> permissions = Collections.emptyList();
        StatusCallback callback;

        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
            this.permissions = permissions;
        }
    }
}
