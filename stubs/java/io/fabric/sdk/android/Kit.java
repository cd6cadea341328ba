package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric SDK's kit: a service (such as Crashlytics) that Fabric starts for the
 * app.
 */
public abstract class Kit {
    protected abstract void onInit();
}
