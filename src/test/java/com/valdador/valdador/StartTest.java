/*
 * Checks where the splash routes and how the first screen after it handles the app open. The
 * splash is given 600 ms of simulated main-looper time before its started activity is read.
 * Signing in switches the route from WelcomeActivity to ScanningActivity. The second test counts
 * OpenEvent analytics events with the network off. It expects exactly one event, sent from the
 * screen after the splash, and the offline dialog.
 */
package com.valdador.valdador;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;

import com.valdador.client.activity.SplashActivity;
import com.valdador.valdador.activity.menu.MenuActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.activity.welcome.WelcomeActivity;
import com.valdador.valdador.analytics.event.application.OpenEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the splash routes by sign-in and keeps no history; the first screen after it handles the app open.
 */
public class StartTest extends AppTest {

    @Test
    public void splashRoutesBySignIn() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        // Advances the main looper clock by 600 ms so that a delayed start posted by the splash
        // gets to run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash));
        ActivityInfo info = splash.getPackageManager().getActivityInfo(new ComponentName(splash, SplashActivity.class), 0);
        // The splash must be declared noHistory, so Back from the next screen never returns to it.
        assertEquals(ActivityInfo.FLAG_NO_HISTORY, info.flags & ActivityInfo.FLAG_NO_HISTORY);

        signIn("ann@example.com");
        splash = launch(SplashActivity.class);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(ScanningActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void firstScreenHandlesTheOpen() throws Exception {
        signIn("ann@example.com").firstName = "Annie";
        // A null active network makes the app consider itself offline, which brings up the
        // no_connection_with_offer dialog checked below.
        shadowOf((ConnectivityManager) Valdador.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<OpenEvent> opens = events(OpenEvent.class);
        SplashActivity splash = launch(SplashActivity.class);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The splash itself reports no open.
        assertEquals(0, opens.size());
        // The screen is started with the intent the splash produced, so anything the splash put
        // into it reaches ScanningActivity.
        launch(ScanningActivity.class, shadowOf(splash).getNextStartedActivity());
        launch(MenuActivity.class);

        // Launching MenuActivity afterwards must not add a second open event.
        assertEquals(1, opens.size());
        // Both flags read Yes: a user is signed in, and this open counts as the first.
        assertEquals("Yes Yes", opens.get(0).loggedIn + " " + opens.get(0).firstTime);
        assertEquals(Valdador.getInstance().getString(R.string.no_connection_with_offer),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Polled because the first name set on the server user reaches Settings asynchronously.
        waitFor(() -> "Annie".equals(Settings.getInstance().getFirstName()));
    }
}
