/*
 * Reads the display's size through WindowManager, and derives the orientation from that size
 * instead of from the current Configuration.
 */
package com.valdador.valdador.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * The display's size in pixels.
     */
    public static Point getScreenResolution(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point resolution = new Point();
        // getSize fills the given Point in place.
        manager.getDefaultDisplay().getSize(resolution);
        return resolution;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT when the display is narrower than high, else
     * ORIENTATION_LANDSCAPE.
     */
    public static int getScreenOrientation(Context context) {
        Point resolution = getScreenResolution(context);
        // For example, 1080x1920 gives portrait and 1920x1080 landscape; a square display, where x
        // equals y, counts as landscape.
        return resolution.x < resolution.y ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
    }
}
