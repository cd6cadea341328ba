/*
 * Serves one kind of data from the cache first and fetches it from the server when the cache is
 * empty or unreadable. Subclasses start their request in refresh after calling the base refresh,
 * then pass the result to handleSuccess or handleError. While a request is in flight, further get
 * calls wait in the queue. On success the data is cached and posted on this manager's own bus, and
 * the subclass's subscriber passes it to handleRefreshed to answer the queue.
 */
package com.valdador.valdador.util.download;

import com.valdador.valdador.Valdador;
import com.valdador.valdador.util.cache.Cache;
import com.valdador.valdador.util.cache.SimpleReadCacheListener;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public abstract class DownloadManager<T> {

    private static final String TAG = DownloadManager.class.getSimpleName();

    protected List<DownloadManagerListener<T>> queue = new ArrayList<>();
    protected boolean refreshing;
    protected Bus bus;

    public DownloadManager() {
        bus = new Bus();
        // Otto registers the @Subscribe methods of the runtime class, so this call also wires up
        // each subclass's handler.
        getBus().register(this);
    }

    /**
     * The intermediary runs only when the caller has to wait for the network; a cache hit calls
     * the listener directly without running it.
     */
    public void get(final DownloadManagerListener<T> listener, final Runnable intermediary) {
        if (isRefreshing()) {
            intermediary.run();
            queue.add(listener);
        } else {
            Cache.read(Valdador.getInstance(), getCacheKey(), new SimpleReadCacheListener<T>() {
                @Override
                public void onSuccess(T data) {
                    if (isCacheEmpty(data)) {
                        onEmpty();
                    } else {
                        listener.onSuccess(data);
                    }
                }

                @Override
                public void onEmpty() {
                    intermediary.run();
                    refresh(listener);
                }
            });
        }
    }

    /**
     * Only marks a request as in flight. Overrides must call this before starting their actual
     * request.
     */
    public void refresh(DownloadManagerListener<T> listener) {
        setRefreshing(true);
    }

    public void refresh() {
        refresh(new DownloadManagerListener<T>() {
            @Override
            public void onSuccess(T data) {
                //NOOP
            }

            @Override
            public void onError(RetrofitError error) {
                //NOOP
            }
        });
    }

    public DownloadManager<T> setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void handleSuccess(DownloadManagerListener<T> listener, T data) {
        // The flag is cleared before any listener runs, so a get made from a callback reads the
        // cache just written instead of being queued.
        setRefreshing(false);
        Cache.write(Valdador.getInstance(), getCacheKey(), data);
        bus.post(data);
        listener.onSuccess(data);
    }

    public void handleError(DownloadManagerListener<T> listener, RetrofitError error) {
        setRefreshing(false);
        listener.onError(error);
    }

    public void handleRefreshed(T data) {
        for (DownloadManagerListener<T> listener : queue) {
            listener.onSuccess(data);
        }
        queue.clear();
    }

    public Bus getBus() {
        return bus;
    }


    public abstract String getCacheKey();

    public abstract boolean isCacheEmpty(T data);
}
