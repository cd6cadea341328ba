/*
 * Pairs a window focus change with whether the activity was paused at that moment.
 */
package com.valdador.valdador.util;

public class WindowFocusChangeEvent {
    public boolean activityPaused;
    public boolean hasFocus;

    public WindowFocusChangeEvent(boolean activityPaused, boolean hasFocus) {
        this.activityPaused = activityPaused;
        this.hasFocus = hasFocus;
    }
}
