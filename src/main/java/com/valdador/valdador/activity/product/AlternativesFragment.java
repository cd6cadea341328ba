/*
 * Shows alternatives to the current product in a list that grows ten items at a time through a
 * footer button. On creation it fills the list from the host activity's cache if one is present;
 * otherwise it requests the first ten from the REST service. Each response replaces the whole list
 * and writes it back to the activity cache. Tapping a row posts an analytics event and asks the
 * activity to load that alternative.
 */
package com.valdador.valdador.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ProductBasicAdapter;
import com.valdador.valdador.activity.product.common.ProductFragment;
import com.valdador.valdador.analytics.event.product.AlternativeEvent;
import com.valdador.valdador.analytics.event.product.ProductViewEvent;
import com.valdador.valdador.model.ProductBasicModel;
import com.valdador.valdador.model.wrapper.AlternativesWrapper;
import com.valdador.valdador.rest.valdador.Product;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlternativesFragment extends ProductFragment {

    private static final String TAG = AlternativesFragment.class.getSimpleName();

    @InjectView(R.id.product_alternatives_list)
    ListView list;

    ProductBasicAdapter alternativesAdapter;

    List<ProductBasicModel> alternatives;

    /**
     * Counts presses of the footer button and sets how many items the next request asks for.
     */
    private long currentLimit = 0L;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = setup(inflater.inflate(R.layout.product_alternatives, container, false));
        setup(view);

        // Alternatives list
        {
            Button more = (Button) getProductActivity().getLayoutInflater().inflate(R.layout.product_alternatives_more, null);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            // Adding a footer makes the ListView wrap the adapter in a HeaderViewListAdapter,
            // which is why getAdapter unwraps it.
            list.addFooterView(more);

            alternatives = new ArrayList<>();

            alternativesAdapter = new ProductBasicAdapter(getActivity(), R.layout.product_basic_row, alternatives);
            list.setAdapter(alternativesAdapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProductBasicModel alternative = getAdapter().getItem(position);
                    postEvent(new AlternativeEvent(product.gtin, alternative.gtin));
                    getProductActivity().loadProduct(alternative.gtin, true);
                }
            });

            if (getProductActivity().isAlternativesCached()) {
                update(getProductActivity().getCachedAlternatives());
            } else {
                load();
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        postEvent(new ProductViewEvent("More Alternatives"));
    }

    public void loadMore() {
        // Each press widens the request instead of fetching only the next page: after two presses
        // the request covers the first 30 items.
        currentLimit ++;
        load();
    }

    public void update(List<ProductBasicModel> alternatives) {
        // The list is replaced, not appended, because every load returns everything from the
        // start. The adapter holds this same list object, so the list is changed in place and
        // never reassigned.
        this.alternatives.clear();
        this.alternatives.addAll(alternatives);

        getAdapter().notifyDataSetChanged();
        getProductActivity().setCachedAlternatives(this.alternatives);
    }

    private void load() {
        // Always starts at 0 and asks for ten items per press plus the first ten; for example,
        // currentLimit 0 gives 10 and 3 gives 40.
        load(0, currentLimit * 10 + 10);
    }

    private void load(long start, long limit) {
        showProgress();

        ValdadorRestAdapter.getInstance().create(Product.class).alternatives(product.gtin, start, limit, new Callback<AlternativesWrapper>() {
            @Override
            public void success(final AlternativesWrapper alternatives, Response response) {
                hideProgress();
                update(alternatives.alternatives);
            }

            @Override
            public void failure(RetrofitError error) {
                handleFailure(error);
            }
        });
    }

    private ProductBasicAdapter getAdapter() {
        // Unwraps the footer wrapper to reach the ProductBasicAdapter created in onCreateView.
        return (ProductBasicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
