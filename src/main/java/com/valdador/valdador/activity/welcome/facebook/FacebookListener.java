/*
 * Receives the result of a Facebook login, one method per backend status handled.
 */
package com.valdador.valdador.activity.welcome.facebook;

import com.valdador.valdador.model.UserModel;

public interface FacebookListener {
    public void onConnected(UserModel user);
    public void onLoggedIn(UserModel user);
    public void onRegistered(UserModel user);
}
