/*
 * Analytics event named "Screen View"; the constructor sets only the screen, so source stays null
 * unless it is assigned.
 */
package com.valdador.valdador.analytics.event;

import com.google.gson.annotations.SerializedName;

public class ScreenViewEvent extends BaseEvent {

    @SerializedName("Source")
    public String source;

    @SerializedName("Screen")
    public String screen;

    public ScreenViewEvent(String screen) {
        this.screen = screen;
    }

    @Override
    public String getName() {
        return "Screen View";
    }
}
