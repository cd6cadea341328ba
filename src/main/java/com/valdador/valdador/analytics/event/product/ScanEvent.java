/*
 * Analytics event for a product scan. The Google adapter sends a value of 1 when status equals
 * "Found", otherwise 0.
 */
package com.valdador.valdador.analytics.event.product;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

public class ScanEvent extends BaseEvent {

    @SerializedName("Gtin")
    public String gtin;

    @SerializedName("Status")
    public String status;

    public ScanEvent(String gtin, String status) {
        this.gtin = gtin;
        this.status = status;
    }

    @Override
    public String getName() {
        return "Scan";
    }
}
