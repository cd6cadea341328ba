/*
 * Analytics event for rating a product. The Google adapter casts the float rating to long, so 3.7
 * is sent as 3.
 */
package com.valdador.valdador.analytics.event.product;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

public class RateProductEvent extends BaseEvent {

    @SerializedName("Gtin")
    public String gtin;

    @SerializedName("Rating")
    public float rating;

    public RateProductEvent(String gtin, float rating) {
        this.gtin = gtin;
        this.rating = rating;
    }

    @Override
    public String getName() {
        return "Rate";
    }
}
