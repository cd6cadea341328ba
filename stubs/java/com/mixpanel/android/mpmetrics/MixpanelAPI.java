package com.mixpanel.android.mpmetrics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Mixpanel analytics client: events (with the distinct id and super properties)
 * and People profile updates are logged instead of being sent; flush logs how many events were
 * waiting to be sent.
 */
public class MixpanelAPI {
    private static final String TAG = "MixpanelAPI";
    private static final Map<String, MixpanelAPI> instances = new HashMap<String, MixpanelAPI>();

    private final String anonymousId = UUID.randomUUID().toString();
    private final JSONObject superProperties = new JSONObject();
    private final People people = new People();
    private String distinctId = anonymousId;
    private int unsent;

    /**
     * One client per project token.
     */
    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = instances.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            instances.put(token, instance);
        }
        return instance;
    }

    public People getPeople() {
        return people;
    }

    /**
     * A null id goes back to the anonymous one.
     */
    public void identify(String distinctId) {
        this.distinctId = distinctId != null ? distinctId : anonymousId;
    }

    /**
     * A null original means the current distinct id.
     */
    public void alias(String alias, String original) {
        try {
            track("$create_alias", new JSONObject().put("alias", alias)
                    .put("distinct_id", original != null ? original : distinctId));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        copy(superProperties, event);
        copy(properties, event);
        try {
            event.put("distinct_id", distinctId);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        unsent++;
        Log.i(TAG, "Track " + eventName + " " + event);
    }

    public void flush() {
        Log.i(TAG, "Flush: " + unsent + " events sent");
        unsent = 0;
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * The People profile of the identified user; updates are logged with its id.
     */
    public class People {
        private String profileId;

        public void identify(String distinctId) {
            profileId = distinctId;
        }

        public void set(String property, Object value) {
            update("$set", property + "=" + value);
        }

        public void increment(String property, double value) {
            update("$add", property + "+" + value);
        }

        public void setPushRegistrationId(String registrationId) {
            update("$union", "$android_devices=" + registrationId);
        }

        public void clearPushRegistrationId() {
            update("$unset", "$android_devices");
        }

        /**
         * Without the Mixpanel server no in-app notification or survey is waiting, so none shows.
         */
        public void showNotificationIfAvailable(Activity parent) {
            Log.i(TAG, "No notification available for " + profileId);
        }

        public void showSurveyIfAvailable(Activity parent) {
            Log.i(TAG, "No survey available for " + profileId);
        }

        private void update(String operation, String change) {
            Log.i(TAG, "People " + profileId + " " + operation + " " + change);
        }
    }
}
