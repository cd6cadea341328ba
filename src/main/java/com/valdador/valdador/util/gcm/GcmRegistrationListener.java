/*
 * Callback that receives either a GCM registration id or an error message.
 */
package com.valdador.valdador.util.gcm;

public interface GcmRegistrationListener {

    void onSuccess(String registrationId);

    void onError(String msg);
}
