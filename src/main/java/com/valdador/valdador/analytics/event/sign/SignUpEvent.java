/*
 * Sign-up event; all of its data comes from BaseSignEvent.
 */
package com.valdador.valdador.analytics.event.sign;

import com.valdador.valdador.model.UserModel;

public class SignUpEvent extends BaseSignEvent {

    public SignUpEvent(UserModel user, String method) {
        super(user, method);
    }

    @Override
    public String getName() {
        return "Sign Up";
    }

}
