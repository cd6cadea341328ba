/*
 * Analytics event for toggling one named preference. The boolean state is stored as a string, and
 * the Google adapter turns it back into a number with stringToInt.
 */
package com.valdador.valdador.analytics.event.user;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

public class PreferenceChangeEvent extends BaseEvent {

    @SerializedName("Name")
    public String preferenceName;

    @SerializedName("Status")
    public String status;

    public PreferenceChangeEvent(String preferenceName, boolean status) {
        this.preferenceName = preferenceName;
        this.status = booleanToString(status);
    }

    @Override
    public String getName() {
        return "Preference Change";
    }
}
