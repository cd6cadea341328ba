/*
 * Analytics event named "Notification" with an action and a type, which Gson writes under the keys
 * "Action" and "Type".
 */
package com.valdador.valdador.analytics.event;

import com.google.gson.annotations.SerializedName;

public class NotificationEvent extends BaseEvent {

    @SerializedName("Action")
    public String action;

    @SerializedName("Type")
    public String type;

    public NotificationEvent(String action, String type) {
        this.action = action;
        this.type = type;
    }

    @Override
    public String getName() {
        return "Notification";
    }
}
