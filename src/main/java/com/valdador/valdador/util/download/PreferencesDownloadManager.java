/*
 * Loads PreferencesWrapper data through DownloadManager, cached under the key "preferences", with
 * a single instance created the first time it is requested.
 */
package com.valdador.valdador.util.download;

import com.valdador.valdador.model.wrapper.PreferencesWrapper;
import com.valdador.valdador.rest.valdador.Preferences;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreferencesDownloadManager extends DownloadManager<PreferencesWrapper> {

    private static final String TAG = PreferencesDownloadManager.class.getSimpleName();

    private static PreferencesDownloadManager INSTANCE;

    public static PreferencesDownloadManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PreferencesDownloadManager();
        }
        return INSTANCE;
    }

    private PreferencesDownloadManager() {
        //NOOP
    }

    @Override
    public String getCacheKey() {
        return "preferences";
    }

    @Override
    public void refresh(final DownloadManagerListener<PreferencesWrapper> listener) {
        // The in-flight flag must be set before the request goes out, so that get calls made while
        // it is pending join the queue instead of starting another request.
        super.refresh(listener);
        ValdadorRestAdapter.getInstance().create(Preferences.class).get(new Callback<PreferencesWrapper>() {
            @Override
            public void success(PreferencesWrapper preferencesWrapper, Response response) {
                handleSuccess(listener, preferencesWrapper);
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(listener, error);
            }
        });
    }

    @Override
    public boolean isCacheEmpty(PreferencesWrapper data) {
        // A list with no entries makes get fall through to the network. For example, a server
        // reply with zero preferences is cached, yet the next get requests it again.
        return data.preferences.size() == 0;
    }

    /**
     * Triggered when handleSuccess posts the new wrapper on this manager's bus; it hands the data
     * to handleRefreshed, which notifies and then clears the queued listeners.
     */
    @Subscribe
    public void handlePreferences(PreferencesWrapper preferencesWrapper) {
        handleRefreshed(preferencesWrapper);
    }
}
