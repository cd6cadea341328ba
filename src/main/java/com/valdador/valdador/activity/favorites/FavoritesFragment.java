/*
 * Shows the user's favourite products in a pull-to-refresh list. On each start it logs a screen
 * view and asks the shared FavoritesDownloadManager for the data, and a pull gesture asks the same
 * manager to refresh. Both paths report back through a FavoritesDownloadManagerListener, which
 * stops the spinner and then either renders the list or passes the error to the base fragment.
 * Tapping a row fetches that product by its gtin.
 */
package com.valdador.valdador.activity.favorites;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.common.ProductBasicAdapter;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.model.ProductBasicModel;
import com.valdador.valdador.model.wrapper.FavoritesWrapper;
import com.valdador.valdador.util.Helper;
import com.valdador.valdador.util.download.DownloadManagerListener;
import com.valdador.valdador.util.download.FavoritesDownloadManager;

import retrofit.RetrofitError;

public class FavoritesFragment extends ValdadorFragment {

    private static final String TAG = FavoritesFragment.class.getSimpleName();

    @InjectView(R.id.favorites_some_layout)
    SwipeRefreshLayout layout;
    @InjectView(R.id.favorites_list)
    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setup(inflater.inflate(R.layout.favorites_fragment, container, false));
        setup(view);

        // The spinner is turned on by hand before fresh data is requested, and the listener turns
        // it off again on both success and error.
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                layout.setRefreshing(true);
                FavoritesDownloadManager.getInstance().refresh(new FavoritesDownloadManagerListener());
            }
        });
        Helper.setDefaultSwipeRefreshLayoutColorScheme(layout);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(new ScreenViewEvent("Favorites"));
        // The Runnable only turns the spinner on, and whether and when it runs is up to the
        // manager.
        FavoritesDownloadManager.getInstance().get(new FavoritesDownloadManagerListener(), new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(true);
            }
        });
    }

    private void render(FavoritesWrapper favoritesWrapper) {
        // getActivity() returns null once the fragment is detached, and the adapter needs it as a
        // context, so a result that arrives after detaching is dropped without rendering.
        if(getActivity()!=null) {
            final ProductBasicAdapter favoritesAdapter = new ProductBasicAdapter(getActivity(), R.layout.product_basic_row, favoritesWrapper.favourites);

            // A new adapter is built for each result, so a refresh replaces the list contents
            // rather than adding to them.
            list.setAdapter(favoritesAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // position indexes the adapter's items, so a tap on the first row (position 0)
                    // fetches the first entry of favourites.
                    ProductBasicModel productBasicModel =  favoritesAdapter.getItem(position);
                    fetchProduct(productBasicModel.gtin);
                }
            });
        }
    }

    /**
     * An inner, non-static class, so it can reach layout and render of the enclosing fragment.
     */
    public class FavoritesDownloadManagerListener implements DownloadManagerListener<FavoritesWrapper> {
        @Override
        public void onSuccess(FavoritesWrapper favoritesWrapper) {
            layout.setRefreshing(false);
            render(favoritesWrapper);
        }

        @Override
        public void onError(RetrofitError error) {
            layout.setRefreshing(false);
            handleFailure(error);
        }
    }

}
