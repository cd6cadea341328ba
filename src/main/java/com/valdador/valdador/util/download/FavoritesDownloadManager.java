/*
 * Loads FavoritesWrapper data through DownloadManager, caching it under the key "favorites" and
 * using one instance that is created on first use.
 */
package com.valdador.valdador.util.download;

import android.util.Log;

import com.valdador.valdador.model.wrapper.FavoritesWrapper;
import com.valdador.valdador.rest.valdador.Favorite;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavoritesDownloadManager extends DownloadManager<FavoritesWrapper> {

    private static final String TAG = FavoritesDownloadManager.class.getSimpleName();

    private static FavoritesDownloadManager INSTANCE;

    public static FavoritesDownloadManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FavoritesDownloadManager();
        }
        return INSTANCE;
    }

    private FavoritesDownloadManager() {
        //NOOP
    }

    @Override
    public String getCacheKey() {
        return "favorites";
    }

    @Override
    public void refresh(final DownloadManagerListener<FavoritesWrapper> listener) {
        // The base call sets the in-flight flag before the request starts, so get calls that
        // arrive before the response are queued instead of sending a second request.
        super.refresh(listener);
        ValdadorRestAdapter.getInstance().create(Favorite.class).get(new Callback<FavoritesWrapper>() {
            @Override
            public void success(FavoritesWrapper favoritesWrapper, Response response) {
                handleSuccess(listener, favoritesWrapper);
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(listener, error);
            }
        });
    }

    @Override
    public boolean isCacheEmpty(FavoritesWrapper data) {
        Log.e(TAG , "is cache empty");
        Log.e(TAG, Integer.valueOf(data.favourites.size()).toString());
        // An empty list counts as no cache, so if the server returns zero favourites, every later
        // get goes to the network again.
        return data.favourites.size() == 0;
    }

    /**
     * Receives the wrapper that handleSuccess posts on this manager's bus and uses it to answer
     * the queued listeners.
     */
    @Subscribe
    public void handleFavorites(FavoritesWrapper favoritesWrapper) {
        handleRefreshed(favoritesWrapper);
    }

}
