/*
 * Keeps one app user's Mixpanel profile in step with the app. The constructor takes the People
 * handle from the adapter's shared client. Then create (for a new sign-up) or identify (for an
 * existing user) ties events and profile to the user's email through init. init writes the profile
 * fields, registers Email as a super property and syncs the push registration. The other methods
 * set properties or bump counters and return this, so calls can be chained.
 */
package com.valdador.valdador.analytics.mixpanel;

import android.util.Log;

import com.valdador.valdador.Settings;
import com.valdador.valdador.analytics.event.GcmChangeEvent;
import com.valdador.valdador.model.PreferenceModel;
import com.valdador.valdador.model.UserModel;
import com.valdador.valdador.util.gcm.GcmRegistrationHelper;
import com.valdador.valdador.util.gcm.GcmRegistrationListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelUser {

    private static final String TAG = MixpanelUser.class.getSimpleName();

    private MixpanelAdapter adapter;
    private UserModel user;
    private MixpanelAPI.People people;

    public MixpanelUser(MixpanelAdapter adapter, UserModel user) {
        this.adapter = adapter;
        this.user = user;
        this.people = getMixpanel().getPeople();
    }

    public MixpanelAPI.People getPeople() {
        return people;
    }

    public MixpanelAPI getMixpanel() {
        return adapter.getMixpanel();
    }

    /*

    REGISTRATION

     */

    public MixpanelUser create() {
        // The email is registered as an alias before it becomes the distinct id.
        getMixpanel().alias(user.email, null);
        getMixpanel().identify(user.email);
        init();

        // Set only here, so Signup Date is written at sign-up and not on later identifies.
        people.set("Signup Date", new Date());
        return this;
    }

    public MixpanelUser identify() {
        getMixpanel().identify(user.email);
        return init();
    }

    private MixpanelUser init() {
        people.identify(user.email);
        people.set("$email", user.email);
        // Names are written only when present and non-empty, so a blank name never replaces a
        // value already on the profile.
        if(user.firstName != null && !user.firstName.isEmpty()) {
            people.set("$first_name", user.firstName);
        }
        if(user.lastName != null && !user.lastName.isEmpty()) {
            people.set("$last_name", user.lastName);
        }
        people.set("Jawbone", user.jawbone);
        people.set("Last View", new Date());

        // Email becomes a super property sent with later events. A JSONException is only logged,
        // and the rest of init still runs.
        try {
            JSONObject props = new JSONObject();
            props.put("Email", user.email);
            getMixpanel().registerSuperProperties(props);
        } catch(JSONException exception) {
            Log.e(TAG, exception.getMessage());
        }

        syncNotifications();
        return this;
    }

    /*

    NOTIFICATIONS

     */

    public MixpanelUser enablePushNotifications(String token) {
        // Flushing at once sends the registration change without waiting for Mixpanel's queue.
        people.setPushRegistrationId(token);
        getMixpanel().flush();
        return this;
    }

    public MixpanelUser disablePushNotifications() {
        people.clearPushRegistrationId();
        getMixpanel().flush();
        return this;
    }

    public MixpanelUser syncNotifications() {
        if(Settings.getInstance().getNotifications()) {
            // The token arrives through the listener callback, so the profile may get it after
            // this method returns. A failure is only logged and leaves the profile's registration
            // as it was.
            GcmRegistrationHelper.getInstance().getRegistrationId(new GcmRegistrationListener() {
                @Override
                public void onSuccess(String token) {
                    enablePushNotifications(token);
                }

                @Override
                public void onError(String reason) {
                    Log.e(TAG, String.format("Could not register for push notifications. Reason: '%s'", reason));
                }
            });
        } else {
            disablePushNotifications();
        }

        return this;
    }

    /**
     * Follows the event's registration state directly, without checking the notification setting.
     */
    public MixpanelUser syncNotifications(GcmChangeEvent event) {
        if(event.registered) {
            enablePushNotifications(event.registrationId);
        } else {
            disablePushNotifications();
        }

        return this;
    }

    /*

    DESTRUCTION

     */

    public MixpanelUser unidentify() {
        // Clears the identity on both the client and the People handle.
        getMixpanel().identify(null);
        people.identify(null);

        return this;
    }

    /*

    PREFERENCES

     */

    public MixpanelUser savePreference(final PreferenceModel preference) {
        // The preference name is the property key, so two preferences with the same name leave the
        // later value.
        people.set(preference.name, preference.selected);

        return this;
    }

    public MixpanelUser savePreferences(final List<PreferenceModel> preferences) {
        for(PreferenceModel preference: preferences) {
            savePreference(preference);
        }

        return this;
    }

    /*

    COUNTERS

     */

    public MixpanelUser incrementSuccessfulScans() {
        people.increment("Successful Scans", 1);
        return this;
    }

    public MixpanelUser incrementUnsuccessfulScans() {
        people.increment("Unsuccessful Scans", 1);
        return this;
    }

    public MixpanelUser incrementProductsRated() {
        people.increment("Products Rated", 1);
        return this;
    }

    public MixpanelUser incrementProductsAdded() {
        people.increment("Products Added", 1);
        return this;
    }

    /*

    AD-HOC NOTIFICATION FIELDS

     */

    public MixpanelUser setNotificationRatingDate(Date ratingDate) {
        // Recording a rating date also marks Notification Rated true.
        people.set("Notification Rating Date", ratingDate);
        setNotificationRated(true);
        return this;
    }

    public MixpanelUser setNotificationRated(boolean rated) {
        people.set("Notification Rated", rated);
        return this;
    }

    public MixpanelUser setNotificationSharedDate(Date sharedDate) {
        // Each shared date also adds one to Notification Shared, so the count grows with each
        // share while the date keeps only the latest.
        people.set("Notification Shared Date (Last)", sharedDate);
        incrementNotificationShared();
        return this;
    }

    public MixpanelUser incrementNotificationShared() {
        people.increment("Notification Shared", 1);
        return this;
    }
}
