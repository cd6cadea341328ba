/*
 * Log-out event that serializes only the user's email. It builds on BaseEvent directly, so it has
 * no method field.
 */
package com.valdador.valdador.analytics.event.sign;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;
import com.valdador.valdador.model.UserModel;

public class LogOutEvent extends BaseEvent {

    public transient UserModel user;

    @SerializedName("Email")
    public String email;

    /**
     * user must be non-null, because its email is read here.
     */
    public LogOutEvent(UserModel user) {
        this.user = user;
        this.email = user.email;
    }

    @Override
    public String getName() {
        return "Log Out";
    }

}
