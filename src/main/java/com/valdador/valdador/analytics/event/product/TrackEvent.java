/*
 * Analytics event pairing a product GTIN with a platform string, serialized under "Gtin" and
 * "Platform".
 */
package com.valdador.valdador.analytics.event.product;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

public class TrackEvent extends BaseEvent {

    @SerializedName("Gtin")
    public String gtin;

    @SerializedName("Platform")
    public String platform;

    public TrackEvent(String gtin, String platform) {
        this.gtin = gtin;
        this.platform = platform;
    }

    @Override
    public String getName() {
        return "Track";
    }
}
