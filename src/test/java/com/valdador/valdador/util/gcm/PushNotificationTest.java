/*
 * Plays a GCM message through the app and follows what the user would see. push broadcasts the
 * RECEIVE intent, starts the service that the broadcast requested, and waits for a new
 * notification with id 1. tap sends one of that notification's pending intents, checks that it
 * targets StartActivity, launches it, and then launches the ScanningActivity that StartActivity
 * started. Each test reads the notifications through the shadow NotificationManager that is set up
 * before it.
 */
package com.valdador.valdador.util.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valdador.client.activity.SplashActivity;
import com.valdador.client.activity.StartActivity;
import com.valdador.valdador.AppTest;
import com.valdador.valdador.Valdador;
import com.valdador.valdador.activity.preferences.PreferencesActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 25: a GCM message becomes a notification whose tap opens the app through StartActivity.
 */
public class PushNotificationTest extends AppTest {

    /**
     * Shadow of the app's NotificationManager; each push is read from notification id 1.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void signInAnn() {
        signIn("ann@example.com");
        notifications = shadowOf((NotificationManager) Valdador.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void messagesBecomeNotificationsThatOpenTheApp() throws Exception {
        Notification rate = push("rate app");
        assertEquals("Rate Valdador", rate.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Please rate us", rate.extras.getString(Notification.EXTRA_TEXT));
        // The rate action starts the store page for a result with request code 1001, so its answer
        // can return to the screen.
        ShadowActivity.IntentForResult market = shadowOf(tap(rate.actions[0].actionIntent)).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.valdador.valdador#rate", market.intent.getDataString());
        assertEquals(1001, market.requestCode);
        // Tapping the rate action is expected to remove notification 1.
        assertNull(notifications.getNotification(1));

        Notification share = push("share app");
        // The first share action opens a chooser, whose wrapped EXTRA_INTENT is the ACTION_SEND
        // email.
        Intent email = started(tap(share.actions[0].actionIntent));
        assertEquals(Intent.ACTION_SEND, ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The second and third share actions open the Facebook and Twitter share pages, the
        // Facebook one carrying a URL-encoded link with channel Facebook.
        assertTrue(started(tap(share.actions[1].actionIntent)).getDataString()
                .startsWith("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Flink.branch.example%2F%3Fchannel%3DFacebook"));
        assertTrue(started(tap(share.actions[2].actionIntent)).getDataString()
                .startsWith("https://twitter.com/intent/tweet?text=Check%20what%20is%20in%20your%20food"));

        // A new preference message opens PreferencesActivity from the notification body through
        // StartActivity.
        assertEquals(PreferencesActivity.class.getName(), started(tap(push("new preference").contentIntent)).getComponent().getClassName());

        // A news message's body intent goes straight to SplashActivity, so it is checked on the
        // app context without tap.
        push("news").contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(Valdador.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAndShareTapsEndWithThanks() throws Exception {
        // The second rate action only thanks the user and starts nothing.
        ScanningActivity screen = tap(push("rate app").actions[1].actionIntent);
        assertEquals("Thanks for having rated Valdador already.", message());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen = tap(push("rate app").actions[0].actionIntent);
        // Returning RESULT_OK for the store request leads to the thanks for rating.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("Thanks for rating Valdador.", message());
        screen = tap(push("share app").actions[0].actionIntent);
        // Sharing is thanked even when the chooser returns RESULT_CANCELED.
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_CANCELED, null);
        assertEquals("Thanks for sharing Valdador.", message());
    }

    private static String message() {
        // String.valueOf turns the dialog's CharSequence message into a comparable String.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Delivers a GCM message as the phone does: broadcast, wakeful service, notification 1. */
    private Notification push(String type) throws Exception {
        // Each push reuses id 1, so the previous notification is kept to tell the new one apart.
        Notification before = notifications.getNotification(1);
        // The title and mp_message extras are expected to become the notification's title and
        // text.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type)
                .putExtra("title", "Rate Valdador").putExtra("mp_message", "Please rate us");
        Valdador.getInstance().sendBroadcast(message);
        // The receiver starts the service asynchronously, so the test waits for it before taking
        // the service intent.
        waitFor(() -> shadowOf(Valdador.getInstance()).peekNextStartedService() != null);
        Intent service = shadowOf(Valdador.getInstance()).getNextStartedService();
        // The service is built from the captured intent and started with flags 0 and start id 1.
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
        waitFor(() -> notifications.getNotification(1) != null && notifications.getNotification(1) != before);
        return notifications.getNotification(1);
    }

    /** Taps a notification's intent: StartActivity passes it on to the signed-in user's first screen. */
    private ScanningActivity tap(PendingIntent tap) throws Exception {
        tap.send();
        Intent start = shadowOf(Valdador.getInstance()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // StartActivity forwards the tap, and the activity it starts next is launched as the
        // ScanningActivity returned.
        StartActivity startActivity = launch(StartActivity.class, start);
        return launch(ScanningActivity.class, shadowOf(startActivity).getNextStartedActivity());
    }

    private static Intent started(ScanningActivity screen) throws Exception {
        // The screen may start its next activity later, so this waits before taking it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }
}
