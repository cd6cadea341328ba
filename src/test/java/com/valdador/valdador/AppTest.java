package com.valdador.valdador;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.squareup.otto.Subscribe;
import com.valdador.server.ApiServer;
import com.valdador.valdador.activity.product.ProductActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.model.UserModel;
import com.valdador.valdador.util.ValdadorBus;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the API server replacement runs for each test, and the app's
 * singletons, which outlive Robolectric's application, are cleared after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        for (String name : new String[] { "analytics.mixpanel.MixpanelAdapter", "analytics.google.GoogleAnalyticsAdapter",
                "analytics.branch.BranchAdapter", "util.download.FavoritesDownloadManager", "util.download.HistoryDownloadManager",
                "util.download.PreferencesDownloadManager", "util.gcm.GcmRegistrationHelper", "activity.welcome.facebook.FacebookHandler" })
            clearSingleton(Class.forName("com.valdador.valdador." + name));
        for (Class<?> sdk : new Class<?>[] { Session.class, Branch.class, GoogleAnalytics.class, Fabric.class })
            clearSingleton(sdk);
    }

    private static void clearSingleton(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /**
     * Runs the main looper until the condition holds: the server answers on other threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }

    /**
     * A user signed up on the server and signed in on the phone.
     */
    protected ApiServer.User signIn(String email) {
        ApiServer.User user = new ApiServer.User();
        user.email = email;
        user.password = "secret1";
        user.firstName = "Ann";
        user.lastName = "Lee";
        user.token = "token-" + email;
        server.users.put(email, user);
        Valdador.getInstance().signIn(new UserModel(email, user.token, user.firstName, user.lastName, false), 1);
        return user;
    }

    /**
     * The events of the given type posted on the app's bus from now on.
     */
    protected static <T> List<T> events(Class<T> type) {
        List<T> seen = new ArrayList<>();
        ValdadorBus.getInstance().register(new Object() {
            @Subscribe
            public void on(Object event) {
                if (type.isInstance(event)) seen.add(type.cast(event));
            }
        });
        return seen;
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(Valdador.getInstance(), activity));
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * The intent of the next activity the given one starts, once it has started one.
     */
    protected static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The product screen for the gtin, opened as the app opens a product it fetched.
     */
    protected static ProductActivity openProduct(String gtin) throws InterruptedException {
        ScanningActivity host = launch(ScanningActivity.class);
        host.fetchProduct(gtin);
        ProductActivity activity = launch(ProductActivity.class, awaitStarted(host));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The class name of the next activity the given one started, or null.
     */
    protected static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
