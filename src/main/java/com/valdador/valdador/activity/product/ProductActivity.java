/*
 * Hosts the product screens and keeps the current product plus two caches, a list of alternatives
 * and one comparison product. onCreate takes a product from the launching intent, or else fetches
 * one by barcode, and OverviewFragment is the first fragment shown. Fragments fill a cache just
 * before swapping to the fragment that reads it. setProduct clears both caches whenever the
 * product changes, so data cached for an earlier product is dropped.
 */
package com.valdador.valdador.activity.product;

import android.os.Bundle;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.common.TopbarActivity;
import com.valdador.valdador.model.ProductBasicModel;
import com.valdador.valdador.model.ProductModel;
import com.valdador.valdador.rest.valdador.Product;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.util.Tuple;
import com.valdador.valdador.util.download.HistoryDownloadManager;

import java.io.Serializable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductActivity extends TopbarActivity {
    private static final String TAG = ProductActivity.class.getSimpleName();

    public ProductModel product;

    public List<ProductBasicModel> cachedAlternatives;
    public ProductModel cachedComparison;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_activity);

        // Setup topbar
        setup(100);

        // A product passed in the intent is shown without a request. Otherwise the barcode extra
        // is fetched, and the overview appears when the reply arrives.
        product = (ProductModel) getIntent().getSerializableExtra("product");
        if (product != null) {
            setProduct(product);

            // Load default fragment
            showInitialFragment(false);
        } else {
            String barcode = getIntent().getStringExtra("barcode");
            loadProduct(barcode);
        }
    }

    @Override
    protected ValdadorFragment initInitialFragment() {
        return new OverviewFragment();
    }

    @Override
    protected int getFragmentsContainer() {
        return R.id.product_fragments;
    }

    /**
     * With addToHistory true, the fetched product goes to a new ProductActivity under "product",
     * which takes the direct path in its onCreate and leaves this activity unchanged. With false,
     * the product replaces the current one here and the initial fragment is shown again.
     */
    public void loadProduct(String barcode, final boolean addToHistory) {
        showProgress();

        fetchProduct(barcode, new Callback<ProductModel>() {
            @Override
            public void success(ProductModel product, Response response) {
                // Update history
                if (addToHistory) {
                    handleIntent(ProductActivity.class, new Tuple<String, Serializable>("product", product));
                } else {
                    setProduct(product).showInitialFragment(false, true);
                }

                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                handleFailure(error);
            }
        });
    }

    public void loadProduct(String barcode) {
        loadProduct(barcode, false);
    }

    /**
     * Only issues the GET by barcode; callers decide what to do with the result, as loadProduct
     * and OverviewFragment's alternative buttons do.
     */
    public void fetchProduct(String barcode, Callback<ProductModel> callback) {
        ValdadorRestAdapter.getInstance()
                .create(Product.class)
                .get(barcode, callback);
    }

    /**
     * Also refreshes the history download and clears both caches. It returns this so calls can be
     * chained, as in setProduct(product).showInitialFragment(false, true).
     */
    public ProductActivity setProduct(ProductModel product) {
        this.product = product;
        HistoryDownloadManager.getInstance().refresh();
        clearCachedComparison().clearCachedAlternatives();
        return this;
    }

    public List<ProductBasicModel> getCachedAlternatives() {
        return cachedAlternatives;
    }

    public ProductActivity setCachedAlternatives(List<ProductBasicModel> alternatives) {
        this.cachedAlternatives = alternatives;
        return this;
    }

    public ProductActivity clearCachedAlternatives() {
        setCachedAlternatives(null);
        return this;
    }

    /**
     * Null means not cached, so an empty list still counts as cached.
     */
    public boolean isAlternativesCached() {
        return getCachedAlternatives() != null;
    }

    public ProductModel getCachedComparison() {
        return cachedComparison;
    }

    public ProductActivity setCachedComparison(ProductModel product) {
        this.cachedComparison = product;
        return this;
    }

    public ProductActivity clearCachedComparison() {
        setCachedComparison(null);
        return this;
    }

    public boolean isComparisonCached() {
        return getCachedComparison() != null;
    }
}
