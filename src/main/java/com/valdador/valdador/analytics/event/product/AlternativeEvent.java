package com.valdador.valdador.analytics.event.product;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

public class AlternativeEvent extends BaseEvent {

    @SerializedName("From")
    public String from;

    @SerializedName("To")
    public String to;

    /**
     * from is the gtin of the product shown, to the gtin of the alternative opened from it.
     */
    public AlternativeEvent(String from, String to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public String getName() {
        return "Alternative";
    }
}
