/*
 * Shows one product's summary inside ProductActivity. onCreateView inflates the layout, and render
 * fills it from the product inherited through ProductFragment: text, image, rating, favorite
 * state, verdict, badge, tracking button and alternatives. Click handlers either swap the activity
 * to a detail fragment or call the REST API through ValdadorRestAdapter. Each API call shows
 * progress first, then hides it or passes the error to handleFailure in the Retrofit callback.
 * Data shared with the activity is stored on it right before the swap to the fragment that shows
 * it: the cached alternatives list and the cached comparison product.
 */
package com.valdador.valdador.activity.product;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valdador.valdador.R;
import com.valdador.valdador.Settings;
import com.valdador.valdador.activity.AddProductActivity;
import com.valdador.valdador.activity.common.ProductBasicAdapter;
import com.valdador.valdador.activity.menu.GmoFragment;
import com.valdador.valdador.activity.menu.MenuActivity;
import com.valdador.valdador.activity.product.common.ProductFragment;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.analytics.event.product.AlternativeEvent;
import com.valdador.valdador.analytics.event.product.FavoriteEvent;
import com.valdador.valdador.analytics.event.product.ProductViewEvent;
import com.valdador.valdador.analytics.event.product.TrackEvent;
import com.valdador.valdador.dialogs.YesNoDialog;
import com.valdador.valdador.model.ProductBasicModel;
import com.valdador.valdador.model.ProductModel;
import com.valdador.valdador.model.wrapper.AlternativesWrapper;
import com.valdador.valdador.rest.valdador.Favorite;
import com.valdador.valdador.rest.valdador.Jawbone;
import com.valdador.valdador.rest.valdador.Product;
import com.valdador.valdador.rest.valdador.common.BasicResponse;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.rest.valdador.common.RestError;
import com.valdador.valdador.util.Helper;
import com.valdador.valdador.util.Tuple;
import com.valdador.valdador.util.download.FavoritesDownloadManager;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OverviewFragment extends ProductFragment {
    private static final String TAG = OverviewFragment.class.getSimpleName();

    /**
     * These fields are filled by OverviewFragment$$ViewInjector's inject and set back to null by
     * its reset.
     */
    @InjectView(R.id.product_overview_brand)
    TextView brand;
    @InjectView(R.id.product_overview_name)
    TextView name;
    @InjectView(R.id.product_overview_image)
    ImageView image;

    @InjectView(R.id.product_overview_verdict_text)
    TextView verdictText;
    @InjectView(R.id.product_overview_verdict_image)
    ImageView verdictImage;

    @InjectView(R.id.product_overview_rating)
    RatingBar ratingBar;
    @InjectView(R.id.product_overview_navigation_favorite)
    Button favorite;
    @InjectView(R.id.product_overview_votes)
    TextView votes;

    @InjectView(R.id.product_overview_nongmo)
    ImageView nonGmo;

    @InjectView(R.id.product_alternatives_overview_list)
    ListView alternativesList;
    @InjectView(R.id.product_alternatives_none)
    LinearLayout alternativesNone;
    @InjectView(R.id.product_alternatives_overview_more)
    Button alternativesMore;
    
    @InjectView(R.id.product_overview_jawbone)
    RelativeLayout logWithUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setup(inflater.inflate(R.layout.product_overview, container, false));
        setup(view);

        // Without a product there is nothing to render, so the error is logged, progress is hidden
        // and the user is sent to ScanningActivity. The inflated view is still returned so the
        // fragment has a layout.
        if (product == null) {
            Log.e(TAG, "Product should never be null!");
            hideProgress();
            handleIntent(ScanningActivity.class);
        } else {
            render(product);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts a ProductViewEvent labelled "Product" on every start, so returning to this screen
        // counts again.
        postEvent(new ProductViewEvent("Product"));
    }

    @OnClick(R.id.product_overview_navigation_rate)
    public void onRateClick() {
        getProductActivity().swapFragment(new RatingFragment());
    }

    @OnClick(R.id.product_overview_navigation_favorite)
    public void onFavoriteClick(Button button) {
        FavoritesDownloadManager.getInstance().refresh();
        showProgress();

        // The current favorite flag picks the call: a favorite is deleted by gtin, and any other
        // product is created with Favorite.Params. Both success paths post a FavoriteEvent and end
        // in onFavoriteChange, and both failures go to handleFailure.
        if (product.favorite) {
            ValdadorRestAdapter.getInstance()
                    .create(Favorite.class)
                    .delete(product.gtin, new Callback<String>() {
                        @Override
                        public void success(String response, Response response2) {
                            postEvent(new FavoriteEvent(product.gtin, "Removed"));
                            onFavoriteChange(response);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            handleFailure(error);
                        }
                    });
        } else {
            ValdadorRestAdapter.getInstance()
                    .create(Favorite.class)
                    .create(new Favorite.Params(product.gtin), new Callback<Response>() {
                        @Override
                        public void success(Response response, Response response2) {
                            postEvent(new FavoriteEvent(product.gtin, "Added"));
                            onFavoriteChange(response.toString());
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            handleFailure(error);
                        }
                    });
        }
    }

    /**
     * Flips product.favorite locally rather than reading the server reply, then redraws the icon
     * from the new flag and refreshes the favorites download. For example, a favorite product
     * becomes false after the delete succeeds and shows the grey icon.
     */
    private void onFavoriteChange(String response) {
        hideProgress();

        product.favorite = !product.favorite;

        favorite.setVisibility(View.VISIBLE);
        renderFavoriteButton();
        FavoritesDownloadManager.getInstance().refresh();
    }

    @OnClick(R.id.product_overview_navigation_ingredients)
    public void onIngredientsClick(Button button) {
        getProductActivity().swapFragment(new IngredientsFragment());
    }

    @OnClick(R.id.product_overview_verdict)
    public void onTriggersClick() {
        getProductActivity().swapFragment(new TriggersFragment());
    }

    /**
     * Requests alternatives for the product's gtin with the arguments 0 and 10. The returned list
     * is stored on the activity before swapping to AlternativesFragment, so it is already there
     * when that fragment starts.
     */
    @OnClick(R.id.product_alternatives_overview_more)
    public void onMoreAlternativesClick() {
        showProgress();
        ValdadorRestAdapter.getInstance()
                .create(Product.class)
                .alternatives(product.gtin, 0L, 10L, new Callback<AlternativesWrapper>() {
                    @Override
                    public void success(AlternativesWrapper alternatives, Response response) {
                        hideProgress();
                        getProductActivity().setCachedAlternatives(alternatives.alternatives).swapFragment(new AlternativesFragment());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleFailure(error);
                    }
                });
    }

    @OnClick(R.id.product_overview_navigation_nutrition)
    public void onNutritionClick(Button button) {
        getProductActivity().swapFragment(new NutritionFragment());
    }

    /**
     * Sets only the top compound drawable, picked from product.favorite, and clears the left,
     * right and bottom ones.
     */
    private void renderFavoriteButton() {
        favorite.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(product.favorite ? R.drawable.favorite_selected : R.drawable.favorite_grey), null, null);
    }

    /**
     * Fills every view from product. It also runs again after a 401 with status code 2 from the
     * tracking call, so each step here, including both dialogs, can repeat.
     */
    private void render(final ProductModel product) {
        // Potentially ask for rate
        if (Settings.getInstance().getScanCount() == Settings.getInstance().getRateWhenScanCountIs()) {
            // Uses equality rather than at-least, so the dialog appears only while the scan count
            // equals the configured value: at 5 when the value is 5, but not at 6.
            getProductActivity().showRateDialog();
        }

        // With a null flags list the badge keeps its layout visibility. Otherwise it shows only
        // when the list contains "Non-GMO", and tapping it opens MenuActivity with a GmoFragment
        // under the key "fragment".
        if (product.flags != null) {
            if (product.flags.contains("Non-GMO")) {
                nonGmo.setVisibility(View.VISIBLE);
                nonGmo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleIntent(MenuActivity.class, new Tuple<String, Serializable>("fragment", new GmoFragment()));
                    }
                });
            } else {
                nonGmo.setVisibility(View.GONE);
            }
        }

        // Picasso loads asynchronously and shows product_unavailable both while loading and when
        // the load fails.
        Picasso
                .with(getProductActivity())
                .load(product.imageUrl)
                .placeholder(R.drawable.product_unavailable)
                .error(R.drawable.product_unavailable)
                .into(image);

        name.setText(product.name);
        brand.setText(product.brand.name);
        ratingBar.setRating(product.rate);
        // A count of zero shows the first-rating prompt. Otherwise the count is passed twice, once
        // to pick the plural form and once to fill the text, so 3 selects the plural form and
        // displays 3.
        if (product.rateCount == 0) {
            votes.setText(R.string.rate_first);
        } else {
            votes.setText(getResources().getQuantityString(R.plurals.votes, product.rateCount, product.rateCount));
        }

        renderFavoriteButton();

        // Only the values good, not_good and up_to_you change the verdict; any other value leaves
        // the text and image as the layout set them.
        if (product.goodForYou.equals("good")) {
            verdictText.setText(R.string.good_for_you);
            verdictImage.setImageResource(R.drawable.verdict_good);
        } else if (product.goodForYou.equals("not_good")) {
            verdictText.setText(R.string.not_for_you);
            verdictImage.setImageResource(R.drawable.verdict_not_good);
        } else if (product.goodForYou.equals("up_to_you")) {
            verdictText.setText(R.string.up_to_you);
            verdictImage.setImageResource(R.drawable.verdict_neutral);
        }

        // The tracking button is shown only when the Settings flag is true. A tap sends the
        // product's gtin, then on success posts a TrackEvent and toasts the status message from
        // the reply.
        if (Settings.getInstance().getJawbone()) {
            logWithUp.setVisibility(View.VISIBLE);

            logWithUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress();

                    ValdadorRestAdapter.getInstance()
                            .create(Jawbone.class)
                            .send(product.gtin, new Callback<BasicResponse>() {
                                @Override
                                public void success(BasicResponse basicResponse, Response response) {
                                    hideProgress();

                                    postEvent(new TrackEvent(product.gtin, "Jawbone"));

                                    makeToast(basicResponse.status.message);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    hideProgress();

                                    // handleFailure takes the error when RestError.isNull reports
                                    // it or the status is not 401. A 401 is read as a
                                    // BasicResponse: with status code 2 the Settings flag is
                                    // turned off and render runs again, which hides this button.
                                    // Any other 401 code ends with progress hidden and no message.
                                    if (RestError.isNull(error) || error.getResponse().getStatus() != 401) {
                                        handleFailure(error);
                                        return;
                                    }
                                    BasicResponse response = BasicResponse.extract(error);
                                    if (response.status.code == 2) {
                                        Settings.getInstance().setJawbone(false);
                                        makeToast("You are not connected to Jawbone anymore!");
                                        render(product);
                                    }
                                }
                            });
                }
            });
        } else {
            logWithUp.setVisibility(View.GONE);
        }

        updateAlternatives();

        // An up_to_you verdict also opens the dialog offering to add product details, after
        // everything else has been drawn.
        if (product.goodForYou.equals("up_to_you")) {
            showUpToYouDialog(product.gtin);
        }
    }

    /**
     * A null alternatives list leaves all three views as laid out. An empty list shows the none
     * message and hides both the list and the more button. Any other list gets an adapter over the
     * alternatives.
     */
    private void updateAlternatives() {
        if (product.alternatives != null) {
            if (product.alternatives.size() == 0) {
                alternativesNone.setVisibility(View.VISIBLE);
                alternativesList.setVisibility(View.GONE);
                alternativesMore.setVisibility(View.GONE);
            } else {
                final ProductBasicAdapter productBasicAdapter = new ProductBasicAdapter(
                        getProductActivity(),
                        R.layout.product_basic_row,
                        product.alternatives,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View button) {
                                showProgress();
                                String gtin = (String) button.getTag();
                                getProductActivity().fetchProduct(gtin, new Callback<ProductModel>() {
                                    @Override
                                    public void success(ProductModel product, Response response) {
                                        hideProgress();
                                        getProductActivity().setCachedComparison(product).swapFragment(new ComparisonFragment());
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        handleFailure(error);
                                    }
                                });
                            }
                        }
                );
                alternativesList.setAdapter(productBasicAdapter);
                // Tapping the row itself posts an AlternativeEvent pairing the current and
                // alternative gtin. It then loads the alternative with addToHistory true, which
                // opens it in a new ProductActivity.
                alternativesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ProductBasicModel alternative = productBasicAdapter.getItem(i);
                        postEvent(new AlternativeEvent(product.gtin, alternative.gtin));
                        getProductActivity().loadProduct(alternative.gtin, true);
                    }
                });
                Helper.getListViewSize(alternativesList);
            }
        }
    }

    /**
     * The positive button opens AddProductActivity with the gtin under "barcode"; the negative
     * button does nothing.
     */
    public void showUpToYouDialog(final String gtin) {
        new YesNoDialog(
                getValdadorActivity(),
                "Not enough information",
                getString(R.string.no_ingredients_popup),
                "I'm a helper!",
                "No thanks!",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                handleIntent(AddProductActivity.class, new Tuple<String, Serializable>("barcode", gtin));
                                break;
                    
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                }
        ).builder.show();
    }
}
