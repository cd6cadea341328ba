/*
 * Loads HistoryWrapper data through DownloadManager, cached under the key "history", with one
 * instance created on first use.
 */
package com.valdador.valdador.util.download;

import com.valdador.valdador.model.wrapper.HistoryWrapper;
import com.valdador.valdador.rest.valdador.History;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HistoryDownloadManager extends DownloadManager<HistoryWrapper> {

    private static final String TAG = HistoryDownloadManager.class.getSimpleName();

    private static HistoryDownloadManager INSTANCE;

    public static HistoryDownloadManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HistoryDownloadManager();
        }
        return INSTANCE;
    }

    private HistoryDownloadManager() {
        //NOOP
    }

    @Override
    public String getCacheKey() {
        return "history";
    }

    @Override
    public void refresh(final DownloadManagerListener<HistoryWrapper> listener) {
        // Calling the base method first marks the refresh as in flight, so get calls made before
        // the response are queued instead of sending more requests.
        super.refresh(listener);
        ValdadorRestAdapter.getInstance().create(History.class).get(new Callback<HistoryWrapper>() {
            @Override
            public void success(HistoryWrapper historyWrapper, Response response) {
                handleSuccess(listener, historyWrapper);
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(listener, error);
            }
        });
    }

    @Override
    public boolean isCacheEmpty(HistoryWrapper data) {
        // Zero entries is treated the same as a missing cache, so an empty history from the server
        // is fetched again on every get.
        return data.history.size() == 0;
    }

    /**
     * Called through this manager's bus when handleSuccess posts fresh data, and forwards that
     * data to the listeners queued during the refresh.
     */
    @Subscribe
    public void handleHistory(HistoryWrapper historyWrapper) {
        handleRefreshed(historyWrapper);
    }
}
