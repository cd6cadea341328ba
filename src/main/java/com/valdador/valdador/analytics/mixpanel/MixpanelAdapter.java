/*
 * Forwards app analytics events from an Otto event bus to Mixpanel, both as tracked events and as
 * updates to the current person's profile. Each @Subscribe method takes one event type. Most send
 * the event through track, and some first update the MixpanelUser held in the user field. That
 * user is set on a signed-in open, on log in and on sign up, and cleared on log out, so profile
 * updates are guarded by a null check.
 */
package com.valdador.valdador.analytics.mixpanel;

import com.valdador.valdador.Valdador;
import com.valdador.valdador.R;
import com.valdador.valdador.analytics.AnalyticsAdapter;
import com.valdador.valdador.analytics.event.BaseEvent;
import com.valdador.valdador.analytics.event.FeedbackEvent;
import com.valdador.valdador.analytics.event.GcmChangeEvent;
import com.valdador.valdador.analytics.event.NotificationEvent;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.event.TourEvent;
import com.valdador.valdador.analytics.event.application.CloseEvent;
import com.valdador.valdador.analytics.event.application.OpenEvent;
import com.valdador.valdador.analytics.event.product.AddProductEvent;
import com.valdador.valdador.analytics.event.product.AlternativeEvent;
import com.valdador.valdador.analytics.event.product.FavoriteEvent;
import com.valdador.valdador.analytics.event.product.RateProductEvent;
import com.valdador.valdador.analytics.event.product.ScanEvent;
import com.valdador.valdador.analytics.event.product.TrackEvent;
import com.valdador.valdador.analytics.event.sign.LogInEvent;
import com.valdador.valdador.analytics.event.sign.LogOutEvent;
import com.valdador.valdador.analytics.event.sign.SignUpEvent;
import com.valdador.valdador.analytics.event.user.ConnectWithEvent;
import com.valdador.valdador.analytics.event.user.PasswordResetEvent;
import com.valdador.valdador.analytics.event.user.PreferenceChangeEvent;
import com.valdador.valdador.analytics.event.user.PreferencesChangeEvent;
import com.valdador.valdador.model.UserModel;
import com.valdador.valdador.util.Helper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import java.util.Date;

import org.json.JSONObject;

public class MixpanelAdapter extends AnalyticsAdapter {

    private static final String TAG = MixpanelAdapter.class.getSimpleName();

    private static MixpanelAdapter INSTANCE;
    /**
     * Created on the first call and returned on every later call, so the current user and the
     * Mixpanel client are shared by all callers.
     */
    public static MixpanelAdapter getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new MixpanelAdapter();
        }

        return INSTANCE;
    }

    /*

    CONSTRUCT

     */

    private MixpanelUser user;
    public MixpanelUser getMixpanelUser() {
        return this.user;
    }

    private MixpanelAPI mixpanel;
    /**
     * Built on first use from the application instance and the token in the string resources.
     * MixpanelUser reaches Mixpanel through this getter too, so both use one client.
     */
    public MixpanelAPI getMixpanel() {
        if(mixpanel == null) {
            mixpanel = MixpanelAPI.getInstance(Valdador.getInstance(),
                                               Valdador.getInstance().getString(R.string.mixpanel_token));
        }

        return mixpanel;
    }

    /**
     * Replaces any current user and identifies an existing Mixpanel person by email. createUser
     * differs in aliasing the email first and stamping a signup date.
     */
    public MixpanelUser initializeUser(UserModel user) {
        this.user = new MixpanelUser(this, user);
        return getMixpanelUser().identify();
    }

    public MixpanelUser createUser(UserModel user) {
        this.user = new MixpanelUser(this, user);
        return getMixpanelUser().create();
    }

    /**
     * Expects a current user. Once it is cleared, handlers skip their profile step until the next
     * log in, sign up or signed-in open.
     */
    public void destroyUser() {
        getMixpanelUser().unidentify();
        user = null;
    }

    /*

    TRACKING

     */

    private void track(BaseEvent event) {
        // The event's getName value becomes the Mixpanel event name, and Helper's JSON form of the
        // event becomes its properties.
        track(event.getName(), Helper.toJsonObject(event));
    }

    private void track(String eventName, JSONObject eventData) {
        getMixpanel().track(eventName, eventData);
    }

    /*

    THE EVENT LISTENERS

     */

    @Subscribe
    public void handleGcmChangeEvent(GcmChangeEvent event) {
        if(getMixpanelUser() != null) {
            getMixpanelUser().syncNotifications(event);
        }
    }

    @Subscribe
    public void handleOpenEvent(OpenEvent event) {
        // Re-identifies the signed-in user on every open, so profile fields such as Last View are
        // refreshed even when the open is not tracked.
        if(Valdador.getInstance().isSignedIn()) {
            initializeUser(Valdador.getInstance().getCurrentUser());
        }

        // An open is tracked only when no activity is recorded or more than 300000 ms (five
        // minutes) have passed. A last activity 2 minutes ago gives 120000 and is skipped; 6
        // minutes ago gives 360000 and is tracked.
        if(event.getLastActivity() == null ||
           new Date().getTime() - event.getLastActivity().getTime() > 300000) {
            track(event);
        }

    }

    @Subscribe
    public void handleCloseEvent(CloseEvent event) {
        // Sends Mixpanel's queued events and profile changes before the app closes; the close
        // itself is not tracked.
        getMixpanel().flush();
    }


    @Subscribe
    public void handleAddProductEvent(AddProductEvent event) {
        // The profile counter moves only when someone is identified, but the event is tracked
        // either way.
        if(getMixpanelUser() != null) {
            getMixpanelUser().incrementProductsAdded();
        }
        track(event);
    }

    @Subscribe
    public void handleAlternativeEvent(AlternativeEvent event) {
        track(event);
    }

    @Subscribe
    public void handleFavoriteEvent(FavoriteEvent event) {
        track(event);
    }

    @Subscribe
    public void handleRateProductEvent(RateProductEvent event) {
        if(getMixpanelUser() != null) {
            getMixpanelUser().incrementProductsRated();
        }
        track(event);
    }

    @Subscribe
    public void handleScanEvent(ScanEvent event) {
        if(getMixpanelUser() != null) {
            // Only a status of exactly "Found" counts as a successful scan; any other status
            // counts as unsuccessful.
            if(event.status.equals("Found")) {
                getMixpanelUser().incrementSuccessfulScans();
            } else {
                getMixpanelUser().incrementUnsuccessfulScans();
            }
        }

        track(event);
    }

    @Subscribe
    public void handleLogInEvent(LogInEvent event) {
        // Identifying first makes the log-in event belong to the user who just signed in.
        initializeUser(event.user);
        track(event);
    }

    @Subscribe
    public void handleLogOutEvent(LogOutEvent event) {
        // Tracking before destroyUser keeps the log-out event attached to the user who is leaving.
        track(event);
        destroyUser();
    }


    @Subscribe
    public void handleSignUpEvent(SignUpEvent event) {
        createUser(event.user);
        track(event);
    }

    @Subscribe
    public void handlePasswordResetEvent(PasswordResetEvent event) {
        track(event);
    }

    @Subscribe
    public void handlePreferenceChange(PreferenceChangeEvent event) {
        track(event);
    }

    @Subscribe
    public void handlePreferencesChangeEvent(PreferencesChangeEvent event) {
        // Preferences go only to the profile; no event is tracked.
        if(getMixpanelUser() != null) {
            getMixpanelUser().savePreferences(event.preferencesWrapper.preferences);
        }
    }

    @Subscribe
    public void handleFeedbackEvent(FeedbackEvent event) {
        track(event);
    }

    @Subscribe
    public void handleScreeViewEvent(ScreenViewEvent event) {
        // Screen views are not sent to Mixpanel
    }

    @Subscribe
    public void handleTourEvent(TourEvent event) {
        track(event);
    }

    @Subscribe
    public void handleConnectWithEvent(ConnectWithEvent event) { track(event);}

    @Subscribe
    public void handleTrackEvent(TrackEvent event) {
        track(event);
    }

    @Subscribe
    public void handleNotificationEvent(NotificationEvent event) {
        // For "Rate", an "Open" action stores the rating date, which also marks the notification
        // rated, and "Close" marks it rated. "Share" stores the share date and adds one to the
        // share count. Any other type is only tracked, as every type is.
        switch(event.type) {
            case "Rate":
                if(getMixpanelUser() != null) {
                    if(event.action.equals("Open")) {
                        getMixpanelUser().setNotificationRatingDate(new Date());
                    }
                    if(event.action.equals("Close")) {
                        getMixpanelUser().setNotificationRated(true);
                    }
                }
                break;
            case "Share":
                if(getMixpanelUser() != null) {
                    getMixpanelUser().setNotificationSharedDate(new Date());
                }
                break;
        }
        track(event);
    }
}
