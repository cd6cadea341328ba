/*
 * Analytics event named "Tour" that records a slide, which Gson writes under the key "Slide".
 */
package com.valdador.valdador.analytics.event;

import com.google.gson.annotations.SerializedName;

public class TourEvent extends BaseEvent {

    @SerializedName("Slide")
    public String slide;

    public TourEvent(String slide) {
        this.slide = slide;
    }

    @Override
    public String getName() {
        return "Tour";
    }
}
