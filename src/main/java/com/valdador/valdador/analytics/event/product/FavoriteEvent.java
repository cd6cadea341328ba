/*
 * Analytics event for favoriting a product. The Google adapter sends a value of 1 when status
 * equals "Added", otherwise 0.
 */
package com.valdador.valdador.analytics.event.product;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

public class FavoriteEvent extends BaseEvent {

    @SerializedName("Gtin")
    public String gtin;

    @SerializedName("Status")
    public String status;

    public FavoriteEvent(String gtin, String status) {
        this.gtin = gtin;
        this.status = status;
    }

    @Override
    public String getName() {
        return "Favorite";
    }
}
