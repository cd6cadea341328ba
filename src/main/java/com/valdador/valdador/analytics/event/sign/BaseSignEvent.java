/*
 * Shared base for log-in and sign-up events. It copies the user's email into a serialized field
 * and keeps the user object only as a transient reference.
 */
package com.valdador.valdador.analytics.event.sign;

import com.google.gson.annotations.SerializedName;
import com.valdador.valdador.analytics.event.BaseEvent;
import com.valdador.valdador.model.UserModel;

public abstract class BaseSignEvent extends BaseEvent {

    public transient UserModel user;

    @SerializedName("Email")
    public String email;

    @SerializedName("Method")
    public String method;

    /**
     * user must be non-null, because its email is read here.
     */
    public BaseSignEvent(UserModel user, String method) {
        this.user = user;
        this.email = user.email;
        this.method = method;
    }

}
