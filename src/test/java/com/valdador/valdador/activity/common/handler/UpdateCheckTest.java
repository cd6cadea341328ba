/*
 * Tests the update check on the first screen after the splash, and its version comparison. serve
 * restarts the local API server so its answer names a given update version and type. openApp
 * destroys the previous WelcomeActivity, runs the splash and starts WelcomeActivity with the
 * splash's intent. It then returns the update dialog that screen shows, or null. offeredTo sets
 * the installed versionName before opening. The screen field carries the last controller between
 * calls so that it can be torn down first.
 */
package com.valdador.valdador.activity.common.handler;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.os.Looper;

import com.valdador.client.activity.SplashActivity;
import com.valdador.server.ApiServer;
import com.valdador.valdador.AppTest;
import com.valdador.valdador.Settings;
import com.valdador.valdador.Valdador;
import com.valdador.valdador.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26: the update check on the first screen after the splash, and its version comparison.
 */
public class UpdateCheckTest extends AppTest {

    private ActivityController<WelcomeActivity> screen;

    @Test
    public void newerVersionOffersHardOrSoftUpdate() throws Exception {
        serve("1.1", "hard");
        AlertDialog hard = openApp();
        // A hard update cannot be cancelled, and its positive button opens the store page.
        assertEquals("This version is no longer supported. Please update to go on.", String.valueOf(shadowOf(hard).getMessage()));
        assertFalse(shadowOf(hard).isCancelable());
        hard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.valdador.valdador", shadowOf(screen.get()).getNextStartedActivity().getDataString());

        serve("1.1", "soft");
        AlertDialog soft = openApp();
        assertEquals("A new version of Valdador is available.", String.valueOf(shadowOf(soft).getMessage()));
        // The negative button of a soft update stores 1.1 as skipped, so the next open offers
        // nothing. A hard update to 1.0 is not offered either.
        soft.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1.1", Settings.getInstance().getSoftUpdateDisabledForVersion());
        assertNull(openApp());
        serve("1.0", "hard");
        assertNull(openApp());
    }

    @Test
    public void updateIsNewerAtTheFirstDifferingPart() throws Exception {
        serve("2.10", "hard");
        // Parts are compared as numbers at the first difference. 2.9 vs 2.10 differs at 9 < 10, so
        // 2.10 is offered. 2 runs out before the second part and counts as older. 2.9-beta is
        // older at its second part. 2.10 and 2.10-rc1 tie on both parts, and 2.11 is ahead, so
        // none of these three is offered.
        String[] newer = { "2.9", "2", "2.9-beta" };
        String[] notNewer = { "2.10", "2.11", "2.10-rc1" };
        for (String current : newer)
            assertEquals(current, true, offeredTo(current));
        for (String current : notNewer)
            assertEquals(current, false, offeredTo(current));
    }

    private boolean offeredTo(String current) throws Exception {
        // Changes the versionName reported for the app's own package, which is the value the check
        // compares with the served version.
        shadowOf(Valdador.getInstance().getPackageManager()).getInternalMutablePackageInfo(Valdador.getInstance().getPackageName()).versionName = current;
        AlertDialog dialog = openApp();
        // Dismissing the dialog keeps it from counting as showing in the next openApp.
        if (dialog != null) dialog.dismiss();
        return dialog != null;
    }

    private void serve(String version, String type) {
        // The running server is stopped first so the new one can bind the same ApiServer.PORT.
        server.stop();
        server = ApiServer.start(ApiServer.PORT, String.format("{\"updates\":{\"android\":{\"version\":\"%s\",\"type\":\"%s\"}}}", version, type));
    }

    /** Opens the app from the splash; the update dialog the first screen shows once the server answered, or null. */
    private AlertDialog openApp() throws Exception {
        // Tears down the previous screen so its dialog and pending work do not carry into this
        // run.
        if (screen != null) screen.pause().stop().destroy();
        // Clearing the log makes the wait below see only this run's HTTP response.
        ShadowLog.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        screen = Robolectric.buildActivity(WelcomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Waits for the logged response line, then sleeps and idles the main looper so the
        // response callback that shows the dialog has run.
        waitFor(() -> ShadowLog.getLogsForTag("Retrofit").stream().anyMatch(log -> log.msg.startsWith("<--- HTTP")));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog counts only when it is showing and was built on this screen, so a leftover
        // dialog from an earlier run yields null.
        return dialog != null && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen.get() ? dialog : null;
    }
}
