/*
 * Supplies the device's GCM registration id to a listener. The id cached in Settings is reused
 * when it is non-empty and was stored under the current app version code. Otherwise an AsyncTask
 * registers with GCM using the sender id resource, saves the new id and version code to Settings,
 * and reports the result. The helper is a lazily created singleton that also creates its
 * GoogleCloudMessaging instance on first use.
 */
package com.valdador.valdador.util.gcm;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valdador.valdador.Valdador;
import com.valdador.valdador.R;
import com.valdador.valdador.Settings;

import java.io.IOException;

public class GcmRegistrationHelper {
    private static final String TAG = GcmRegistrationHelper.class.getSimpleName();

    GoogleCloudMessaging googleCloudMessaging;

    private static GcmRegistrationHelper INSTANCE;

    /**
     * The instance is created on the first call and returned on every later one.
     */
    public static GcmRegistrationHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GcmRegistrationHelper();
        }
        return INSTANCE;
    }

    private GcmRegistrationHelper() {}

    public void getRegistrationId(final GcmRegistrationListener listener) {
        String registrationId = Settings.getInstance().getGcmRegistrationId();
        int registrationAppVersionCode = Settings.getInstance().getAppVersionCode();
        int currentVersionCode = Valdador.getInstance().getAppVersionCode();

        // An app update forces re-registration even when an id is cached, e.g. stored version 3
        // against running version 4.
        if (registrationAppVersionCode != currentVersionCode)
            registerInBackground(listener);
        else if (registrationId.isEmpty()) {
            registerInBackground(listener);
        } else {
            // On this cached path the listener runs synchronously on the caller's thread, while
            // the registration path calls it from the AsyncTask worker thread.
            listener.onSuccess(registrationId);
        }
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p/>
     * Stores the registration ID and app versionCode in the settings.
     */
    public void registerInBackground(final GcmRegistrationListener listener) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                String msg = "";
                try {
                    // register blocks on network I/O, which is why it runs inside doInBackground.
                    String regid = getGcm().register(Valdador.getInstance().getString(R.string.google_sender_id));
                    msg = String.format("Device registered, registration ID=%s.", regid);
                    Settings.getInstance().setGcmRegistrationId(regid);
                    Settings.getInstance().setAppVersionCode(Valdador.getInstance().getAppVersionCode());
                    // Settings are written before the callback, so a listener that calls
                    // getRegistrationId again takes the cached path.
                    listener.onSuccess(regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                    // Only IOException is caught; the listener receives the formatted message, not
                    // the exception.
                    listener.onError(msg);
                }
                return msg;
            }
        }.execute(null, null, null);
    }

    public GoogleCloudMessaging getGcm() {
        if (googleCloudMessaging == null) {
            googleCloudMessaging = GoogleCloudMessaging.getInstance(Valdador.getInstance());
        }
        return googleCloudMessaging;
    }
}
