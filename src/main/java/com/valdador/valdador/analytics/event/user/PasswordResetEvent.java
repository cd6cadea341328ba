/*
 * Analytics event for a password reset request; it carries the email, which the Google adapter
 * uses as its label.
 */
package com.valdador.valdador.analytics.event.user;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;

public class PasswordResetEvent extends BaseEvent {

    @SerializedName("Email")
    public String email;

    public PasswordResetEvent(String email) {
        this.email = email;
    }

    @Override
    public String getName() {
        return "Password Reset";
    }
}
