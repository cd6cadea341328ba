/*
 * Drives the app through sign-in, a menu tap, bus posts, settings changes and activity launches,
 * then checks what each analytics service was sent by counting Robolectric log lines under the tag
 * that service logs with. count keeps the log entries of one tag whose message contains every
 * given part, in any order, and logged asserts that count exactly. An exact count means a test
 * fails on a missing hit and also on a duplicated or extra one. The log lines therefore stand in
 * as the record of Google Analytics hits, Mixpanel tracks and profile updates, and Branch
 * sessions.
 */
package com.valdador.valdador.analytics;

import android.content.Intent;
import android.view.MotionEvent;

import com.valdador.client.activity.SplashActivity;
import com.valdador.valdador.AppTest;
import com.valdador.valdador.R;
import com.valdador.valdador.Settings;
import com.valdador.valdador.Valdador;
import com.valdador.valdador.activity.menu.FeedbackFragment;
import com.valdador.valdador.activity.menu.MenuActivity;
import com.valdador.valdador.activity.welcome.WelcomeActivity;
import com.valdador.valdador.analytics.event.NotificationEvent;
import com.valdador.valdador.analytics.event.product.AddProductEvent;
import com.valdador.valdador.analytics.event.product.AlternativeEvent;
import com.valdador.valdador.analytics.event.product.FavoriteEvent;
import com.valdador.valdador.analytics.event.product.RateProductEvent;
import com.valdador.valdador.analytics.event.product.ScanEvent;
import com.valdador.valdador.analytics.event.user.PreferencesChangeEvent;
import com.valdador.valdador.model.wrapper.PreferencesWrapper;
import com.valdador.valdador.util.ValdadorBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 27: the app's events reach Google Analytics, Mixpanel and Branch identity; their mapping rules.
 */
public class AnalyticsTest extends AppTest {

    /**
     * Tags are matched exactly by ShadowLog, so these must equal the tags the analytics clients
     * log with.
     */
    private static final String GA = "GAv4", MP = "MixpanelAPI";

    @Test
    public void eventsReachAllThreeServices() {
        signIn("ann@example.com");
        // The FeedbackFragment extra makes the menu show the feedback screen, which holds the link
        // tapped next.
        MenuActivity menu = launch(MenuActivity.class, new Intent(Valdador.getInstance(), MenuActivity.class).putExtra("fragment", new FeedbackFragment()));
        // Only an ACTION_DOWN is dispatched, and the expectations below count exactly one Feedback
        // event with the Email Click label.
        menu.findViewById(R.id.menu_feedback_link).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Valdador.getInstance().signOut();
        // After sign-out, the new launch is expected to open a Branch session for null rather than
        // for the former user.
        launch(WelcomeActivity.class);

        logged(1, GA, "&ec=User Access", "&ea=Log In", "&el=ann@example.com");
        logged(1, GA, "&ec=Application", "&ea=Open Application");
        logged(1, GA, "&t=screenview", "&cd=Feedback");
        logged(1, GA, "&ec=User Actions", "&ea=Feedback", "&el=Email Click");
        logged(1, GA, "&ea=Log Out", "&el=ann@example.com");
        // The trailing space after the event name keeps the part from also matching a longer event
        // name that begins with the same words.
        logged(1, MP, "Track Log In ", "\"Email\":\"ann@example.com\"", "\"distinct_id\":\"ann@example.com\"");
        logged(2, MP, "People ann@example.com $set $first_name=Ann");
        logged(1, MP, "Track Open Application ", "\"Logged In\":\"Yes\"");
        logged(1, MP, "Track Feedback ", "\"Address\":\"support@app.example\"", "\"distinct_id\":\"ann@example.com\"");
        logged(1, MP, "Track Log Out ", "\"distinct_id\":\"ann@example.com\"");
        logged(1, "Branch", "Session opened for ann@example.com");
        logged(1, "Branch", "Session opened for null");
    }

    @Test
    public void opensCountForMixpanelAfterFiveIdleMinutesAndSplashIsNoScreen() {
        // Four minutes idle is under the five-minute limit, so the splash and welcome launches
        // that follow are expected to count as a Mixpanel open zero times.
        Settings.getInstance().setLastActive(new Date(System.currentTimeMillis() - 4 * 60000));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping ends the visible session, so the later launch is a fresh start that
        // the idle check can judge.
        Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop();
        Settings.getInstance().setLastActive(new Date(System.currentTimeMillis() - 6 * 60000));
        launch(WelcomeActivity.class);
        logged(0, GA, "&cd=Splash");
        // Both starts reach Google Analytics as opens, while Mixpanel below gets only the one made
        // after six idle minutes.
        logged(2, GA, "&ea=Open Application");
        logged(1, MP, "Track Open Application");
    }

    @Test
    public void mixpanelProfileFollowsScansNotificationsAndPushSetting() throws Exception {
        ValdadorBus bus = ValdadorBus.getInstance();
        // These posts come before sign-in: of them, only this notification is expected among the
        // four Track Notification lines, and none changes the profile, as the single scan counts
        // show.
        bus.post(new NotificationEvent("Open", "Rate"));
        bus.post(new ScanEvent("0", "Found"));
        bus.post(new AddProductEvent("0"));
        bus.post(new RateProductEvent("0", 3f));
        bus.post(new PreferencesChangeEvent(new PreferencesWrapper()));
        signIn("ann@example.com");
        bus.post(new ScanEvent("1", "Found"));
        bus.post(new ScanEvent("2", "Not Found"));
        bus.post(new NotificationEvent("Open", "Rate"));
        bus.post(new NotificationEvent("Close", "Rate"));
        bus.post(new NotificationEvent("Email", "Share"));
        // Turning pushes off is expected to remove the device from the Mixpanel profile; waitFor
        // polls because that update arrives asynchronously.
        Settings.getInstance().setNotifications(false);
        waitFor(() -> count(MP, "$unset $android_devices") == 1);
        logged(1, MP, "$add Successful Scans+1.0");
        logged(1, MP, "$add Unsuccessful Scans+1.0");
        logged(1, MP, "$set Notification Rating Date=");
        // Both the Open and the Close answers to the rating notification set Rated, but only Open
        // sets the rating date.
        logged(2, MP, "$set Notification Rated=true");
        logged(1, MP, "$set Notification Shared Date (Last)=");
        logged(1, MP, "$add Notification Shared+1.0");
        logged(4, MP, "Track Notification ");
    }

    @Test
    public void googleAnalyticsLabelsAndValues() {
        signIn("ann@example.com");
        ValdadorBus bus = ValdadorBus.getInstance();
        bus.post(new FavoriteEvent("11", "Added"));
        bus.post(new FavoriteEvent("12", "Removed"));
        bus.post(new RateProductEvent("13", 4.5f));
        bus.post(new AlternativeEvent("14", "15"));
        // Added gives value 1 and Removed gives 0, so the value records the favourite's new state.
        logged(1, GA, "&ea=Favorite", "&el=11", "&ev=1");
        logged(1, GA, "&ea=Favorite", "&el=12", "&ev=0");
        // A 4.5 rating is sent as 4, since the value goes out as a whole number.
        logged(1, GA, "&ea=Rate", "&el=13", "&ev=4");
        logged(1, GA, "&ea=Alternative", "&el=14-15");
        // With "&ev=" as a part, this proves the alternative hit carries no value parameter at
        // all.
        logged(0, GA, "&ea=Alternative", "&ev=");
    }

    private static void logged(int times, String tag, String... parts) {
        // The failure message names the tag and parts, so a wrong count shows which expectation
        // failed.
        assertEquals(tag + " " + String.join(" ", parts), times, count(tag, parts));
    }

    private static long count(String tag, String... parts) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> {
            // An entry passes only if every part is a substring; with no parts, every entry of the
            // tag would count.
            for (String part : parts) if (!log.msg.contains(part)) return false;
            return true;
        }).count();
    }
}
