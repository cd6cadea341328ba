package com.valdador.valdador;

import com.valdador.client.activity.SplashActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * Job 1: the splash opens the welcome screen for a signed-out user and scanning for a signed-in one.
 */
public class StartTest extends AppTest {

    @Test
    public void splashRoutesBySignIn() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash));

        signIn("ann@example.com");
        splash = launch(SplashActivity.class);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(ScanningActivity.class.getName(), nextStarted(splash));
    }
}
