/*
 * Analytics event named "Feedback" with a type, a source and an optional address, which Gson
 * writes under capitalized keys.
 */
package com.valdador.valdador.analytics.event;

import com.google.gson.annotations.SerializedName;

public class FeedbackEvent extends BaseEvent {

    @SerializedName("Type")
    public String type;

    @SerializedName("Source")
    public String source;

    @SerializedName("Address")
    public String address;

    public FeedbackEvent(String type, String source) {
        this.type = type;
        this.source = source;
    }

    /**
     * With the two-argument constructor, address stays null.
     */
    public FeedbackEvent(String type, String source, String address) {
        this(type, source);
        this.address = address;
    }

    @Override
    public String getName() {
        return "Feedback";
    }
}
