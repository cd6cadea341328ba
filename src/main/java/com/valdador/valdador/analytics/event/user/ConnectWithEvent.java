/*
 * Analytics event for connecting or disconnecting a platform. The integer status passed to the
 * constructor is turned into a readable label by resolveStatus.
 */
package com.valdador.valdador.analytics.event.user;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

public class ConnectWithEvent extends BaseEvent {

    @SerializedName("Platform")
    public String platform;

    @SerializedName("Status")
    public String status;

    public ConnectWithEvent(String platform, int status) {
        this.platform = platform;
        this.status = resolveStatus(status);
    }

    /**
     * Maps 1 to "Connected" and 2 to "Disconnected"; any other code, such as 0 or 3, yields an
     * empty string.
     */
    public static String resolveStatus(int status) {
        String result = "";

        switch (status) {
            case 1:
                result = "Connected";
                break;
            case 2:
                result = "Disconnected";
                break;
        }

        return result;
    }

    @Override
    public String getName() {
        return "Connect With";
    }
}
