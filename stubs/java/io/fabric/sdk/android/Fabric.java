package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK: the first call of with() keeps the kits and starts each one; later
 * calls return the same Fabric, as the SDK does.
 */
public class Fabric {
    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
            for (Kit kit : kits) {
                kit.onInit();
            }
        }
        return singleton;
    }
}
