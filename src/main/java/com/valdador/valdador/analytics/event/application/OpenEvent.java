/*
 * Analytics event for the application opening, recording login state, whether this is the first
 * launch, and the last activity time. The constructor converts the two flags to strings through
 * the inherited booleanToString and routes the date through setLastActivity.
 */
package com.valdador.valdador.analytics.event.application;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

import java.util.Date;

public class OpenEvent extends BaseEvent {

    /**
     * Transient, so Gson leaves the activity out of the serialized properties.
     */
    public transient Activity activity;

    @SerializedName("Logged In")
    public String loggedIn;

    @SerializedName("First Time")
    public String firstTime;

    @SerializedName("Last Activity")
    public String lastActivityAsString;

    /**
     * Kept transient so only its string form, under "Last Activity", is serialized.
     */
    private transient Date lastActivity;

    public OpenEvent(Activity activity, boolean loggedIn, boolean firstTime, Date lastActivity) {
        this.activity = activity;
        this.loggedIn = booleanToString(loggedIn);
        this.firstTime = booleanToString(firstTime);
        setLastActivity(lastActivity);
    }

    public Date getLastActivity() {
        return lastActivity;
    }

    /**
     * A null date clears the stored Date but leaves any earlier string in place. Returns this so
     * calls can be chained.
     */
    public OpenEvent setLastActivity(Date lastActivity) {
        this.lastActivity = lastActivity;

        if (lastActivity != null) {
            this.lastActivityAsString = lastActivity.toString();
        }

        return this;
    }

    @Override
    public String getName() {
        return "Open Application";
    }

}
