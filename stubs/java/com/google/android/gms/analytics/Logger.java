package com.google.android.gms.analytics;

import android.util.Log;

/**
 * Stand-in for Google Analytics' logger: writes to android.util.Log from the level set on it
 * (0 verbose, 1 info, 2 warning, the default, 3 error).
 */
public class Logger {
    private int level = 2;

    public void setLogLevel(int level) {
        this.level = level;
    }

    void info(String message) {
        if (level <= 1) {
            Log.i("GAv4", message);
        }
    }
}
