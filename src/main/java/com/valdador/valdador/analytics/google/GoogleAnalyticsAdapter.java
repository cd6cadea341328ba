/*
 * Sends application events from the Otto bus to Google Analytics. Each handler marked Subscribe
 * picks a category (Application, User Actions or User Access) and a label from the event's fields,
 * and sometimes a numeric value. It then calls trackEvent, which builds an event hit whose action
 * is the event's name. Screen views go through a separate path that sets the tracker's screen
 * name. Every hit goes through the one tracker that getTracker creates on first use.
 */
package com.valdador.valdador.analytics.google;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valdador.valdador.Valdador;
import com.valdador.valdador.R;
import com.valdador.valdador.analytics.AnalyticsAdapter;
import com.valdador.valdador.analytics.event.BaseEvent;
import com.valdador.valdador.analytics.event.FeedbackEvent;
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
import com.valdador.valdador.analytics.event.sign.LogInEvent;
import com.valdador.valdador.analytics.event.sign.LogOutEvent;
import com.valdador.valdador.analytics.event.sign.SignUpEvent;
import com.valdador.valdador.analytics.event.user.PasswordResetEvent;
import com.valdador.valdador.analytics.event.user.PreferenceChangeEvent;
import com.squareup.otto.Subscribe;

public class GoogleAnalyticsAdapter extends AnalyticsAdapter {

    final static private String TAG =
            GoogleAnalyticsAdapter.class.getSimpleName();

    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    private static GoogleAnalyticsAdapter INSTANCE;

    private Tracker tracker;

    public static GoogleAnalyticsAdapter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GoogleAnalyticsAdapter();
        }

        return INSTANCE;
    }

    private GoogleAnalyticsAdapter() {
        GoogleAnalytics.getInstance(Valdador.getInstance()).getLogger()
                .setLogLevel(0);
    }

    /**
     * Synchronized, so concurrent first calls build the tracker only once. It is configured from
     * the global_tracker XML resource, and advertising ID collection is switched on.
     */
    synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics =
                    GoogleAnalytics.getInstance(Valdador.getInstance());

            tracker = analytics.newTracker(R.xml.global_tracker);

            tracker.enableAdvertisingIdCollection(true);
        }

        return tracker;
    }

    @Subscribe
    public void handleScreeViewEvent(final ScreenViewEvent event) {
        // The Splash screen is never reported. screen must be non-null, or equals throws.
        if (event.screen.equals("Splash")) {
            return;
        }

        Tracker tracker = getTracker();

        // Set screen name.
        tracker.setScreenName(event.screen);

        // Send a screenview.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }


    /**
     * Builds one event hit. The label is left off when null or empty, and -1 acts as the marker
     * for no value. For example, category "User Actions" with label "123" and value 1 sends all
     * four fields, while value -1 sends only three.
     */
    public void trackEvent(String category, BaseEvent event, String label, long value) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        builder.setCategory(category)
                .setAction(event.getName());

        if (label != null && !label.equals("")) {
            builder.setLabel(label);
        }

        if (value != -1) {
            builder.setValue(value);
        }

        getTracker().send(builder.build());
    }

    public void trackEvent(String category, BaseEvent event, String label) {
        trackEvent(category, event, label, -1);
    }

    public void trackEvent(String category, BaseEvent event) {
        // Passing an empty label means no label is set.
        trackEvent(category, event, "", -1);
    }

    @Subscribe
    public void handleOpenEvent(final OpenEvent event) {
        trackEvent("Application", event);
    }

    @Subscribe
    public void handleCloseEvent(final CloseEvent event) {
        trackEvent("Application", event);
    }

    @Subscribe
    public void handleAddProductEvent(final AddProductEvent event) {
        trackEvent("User Actions", event, event.gtin);
    }

    @Subscribe
    public void handleAlternativeEvent(final AlternativeEvent event) {
        // The label joins both ends with a dash; from "A" and to "B" give "A-B".
        trackEvent("User Actions", event, event.from + "-" + event.to);
    }

    @Subscribe
    public void handleFavoriteEvent(final FavoriteEvent event) {
        // status must be non-null. "Added" sends 1, and any other status sends 0.
        trackEvent("User Actions", event, event.gtin, event.status.equals("Added") ? 1 : 0);
    }

    @Subscribe
    public void handleRateProductEvent(final RateProductEvent event) {
        // The cast drops the fraction of the rating.
        trackEvent("User Actions", event, event.gtin, (long) event.rating);
    }

    @Subscribe
    public void handleScanEvent(final ScanEvent event) {
        // status must be non-null. "Found" sends 1, and any other status sends 0.
        trackEvent("User Actions", event, event.gtin, event.status.equals("Found") ? 1 : 0);
    }

    @Subscribe
    public void handlePasswordResetEvent(final PasswordResetEvent event) {
        trackEvent("User Actions", event, event.email);
    }

    @Subscribe
    public void handlePreferenceChange(final PreferenceChangeEvent event) {
        // The stored status string is converted back to a number to use as the hit's value.
        trackEvent("User Actions", event, event.preferenceName, PreferenceChangeEvent.stringToInt(event.status));
    }

    @Subscribe
    public void handleFeedbackEvent(final FeedbackEvent event) {
        trackEvent("User Actions", event, event.type);
    }

    @Subscribe
    public void handleTourEvent(final TourEvent event) {
        trackEvent("User Actions", event, event.slide);
    }

    @Subscribe
    public void handleNotificationEvent(final NotificationEvent event) {
        trackEvent("User Actions", event, event.type);
    }

    @Subscribe
    public void handleLogInEvent(final LogInEvent event) {
        // Access events use the user's email as the label.
        trackEvent("User Access", event, event.email);
    }

    @Subscribe
    public void handleLogOutEvent(final LogOutEvent event) {
        trackEvent("User Access", event, event.email);
    }

    @Subscribe
    public void handleSignUpEvent(final SignUpEvent event) {
        trackEvent("User Access", event, event.email);
    }


}
