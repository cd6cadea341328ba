/*
 * Shows the current product beside a second, cached product: brand, name, read-only star rating
 * and vote count for each, then a bar chart of the nutrients both share. onCreateView reads the
 * screen size first because every chart dimension is laid out on a 480 by 800 design grid.
 * toMyDimensionX and toMyDimensionY scale that grid to the real pixels. Tapping the first panel
 * returns to the activity's initial fragment, and tapping the second loads the compared product.
 */
package com.valdador.valdador.activity.product;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.product.common.ProductFragment;
import com.valdador.valdador.analytics.event.product.ProductViewEvent;
import com.valdador.valdador.model.CompareModel;
import com.valdador.valdador.model.NutritionModel;
import com.valdador.valdador.model.ProductModel;

public class ComparisonFragment extends ProductFragment {

    private static final String TAG = ComparisonFragment.class.getSimpleName();

    @InjectView(R.id.product_comparison_a_brand)
    TextView productABrand;
    @InjectView(R.id.product_comparison_a_name)
    TextView productAName;
    @InjectView(R.id.product_comparison_a_rating)
    RatingBar productARating;
    @InjectView(R.id.product_comparison_a_votes)
    TextView productAVotes;

    @InjectView(R.id.product_comparison_b_brand)
    TextView productBBrand;
    @InjectView(R.id.product_comparison_b_name)
    TextView productBName;
    @InjectView(R.id.product_comparison_b_rating)
    RatingBar productBRating;
    @InjectView(R.id.product_comparison_b_votes)
    TextView productBVotes;

    @InjectView(R.id.product_comparison_nutrition)
    LinearLayout nutrition;



    /**
     * Screen size in pixels, set in onCreateView before render. The scale helpers divide these, so
     * they must be set before any chart view is built.
     */
    float width;
    float height;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_comparison, container, false);
        setup(view);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getProductActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        render();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        postEvent(new ProductViewEvent("Compare"));
    }

    @OnClick(R.id.product_comparison_a_layout)
    public void onProductAClick() {
        getProductActivity().backToInitialFragment();
    }

    @OnClick(R.id.product_comparison_b_layout)
    public void onProductBClick() {
        getProductActivity().loadProduct(getProductActivity().getCachedComparison().gtin);
    }

    private void render() {
        // Without a cached comparison product nothing is filled in and only a toast is shown.
        if (!getProductActivity().isComparisonCached()) {
            Log.e(TAG, "No cached product! How?");

            makeToast("Error: no comparison to show!");
            return;
        }

        ProductModel productA = getProduct();
        ProductModel productB = getProductActivity().getCachedComparison();

        productABrand.setText(productA.brand.name);
        productAName.setText(productA.name);
        productARating.setRating(productA.rate);
        // The ratings are display only, so the user cannot change them here.
        productARating.setIsIndicator(true);
        // rateCount chooses the plural form and also supplies the number shown in it.
        productAVotes.setText(getResources().getQuantityString(R.plurals.votes, productA.rateCount, productA.rateCount));

        productBBrand.setText(productB.brand.name);
        productBName.setText(productB.name);
        productBRating.setRating(productB.rate);
        productBRating.setIsIndicator(true);
        productBVotes.setText(getResources().getQuantityString(R.plurals.votes, productB.rateCount, productB.rateCount));

        renderNutrition(productA, productB);
    }

    private void renderNutrition(ProductModel productA, ProductModel productB) {
        ProductActivity activity = getProductActivity();
        CompareModel nutritionTable = new CompareModel();

        // Every pair of nutrients is checked, so a name that appears twice in either list yields
        // more than one chart entry. Each match appends six views to the nutrition row, in order.
        for (NutritionModel nutrientA : productA.nutritionFacts){
            for (NutritionModel nutrientB : productB.nutritionFacts){
                String nutrientAName = nutrientA.nutrientName;
                String nutrientBName = nutrientB.nutrientName;

                // Only nutrients present in both products are drawn, and the two serving-size
                // entries are left out of the chart.
                if (nutrientAName.equals(nutrientBName) && !nutrientAName.equals("ServingSize-InGrams") && !nutrientAName.equals("ServingSize_Prepared")){
                    if (nutrientA.quantity == null || nutrientB.quantity == null)
                        continue;
                    // A quantity that is not a number makes parseFloat throw
                    // NumberFormatException, and nothing here catches it.
                    float nutrientAQuantity = Float.parseFloat(nutrientA.quantity);
                    float nutrientBQuantity = Float.parseFloat(nutrientB.quantity);
                    // Written as a negated test so that NaN, for which every comparison is false,
                    // is skipped along with negative values.
                    if (!(nutrientAQuantity >= 0 && nutrientBQuantity >= 0))
                        continue;

                    nutritionTable.name = nutrientAName;
                    // The larger quantity gets 1 and the smaller gets its ratio to the larger; for
                    // example, A 5 and B 20 give aValue 0.25 and bValue 1. Division happens only
                    // when the divisor is strictly larger, so the divisor is never zero, and two
                    // zeros give 1 and 1.
                    nutritionTable.aValue = nutrientAQuantity >= nutrientBQuantity ? 1 : nutrientAQuantity / nutrientBQuantity;
                    nutritionTable.bValue = nutrientAQuantity <= nutrientBQuantity ? 1 : nutrientBQuantity / nutrientAQuantity;

                    //Product A block image
                    View prodABlockImage = new View(activity);
                    prodABlockImage.setBackgroundResource(R.drawable.comparison_block_blue);
                    // Bar height is 180 design units times the ratio, so the larger bar is 180
                    // units high. On a 1080-pixel-wide screen the 68-unit width becomes 68 * 2.25
                    // = 153 pixels.
                    android.widget.LinearLayout.LayoutParams prodAParams = new android.widget.LinearLayout.LayoutParams((int)(68 * toMyDimensionX()), (int)(180 * nutritionTable.aValue * toMyDimensionY()));
                    prodAParams.setMargins(0,0,0,(int)(55 * toMyDimensionY()));
                    nutrition.addView(prodABlockImage, prodAParams);

                    //Product A top image
                    View prodATopImage = new View(activity);
                    prodATopImage.setBackgroundResource(R.drawable.comparison_top_blue);
                    android.widget.LinearLayout.LayoutParams prodATopParams = new android.widget.LinearLayout.LayoutParams((int)(68 * toMyDimensionX()), (int)(39 * toMyDimensionY()));
                    // The negative left margin of one bar width moves the cap back onto the column
                    // of the block just added. Its bottom margin is the block height plus 54, one
                    // unit less than the block's own 55-unit bottom margin.
                    prodATopParams.setMargins(- (int)(68 * toMyDimensionX()),0,0,(int)(( 180 * nutritionTable.aValue + 54) * toMyDimensionY()));
                    nutrition.addView(prodATopImage, prodATopParams);

                    //Product B block image
                    View prodBBlockImage = new View(activity);
                    prodBBlockImage.setBackgroundResource(R.drawable.compare_block_yellow);
                    android.widget.LinearLayout.LayoutParams prodBParams = new android.widget.LinearLayout.LayoutParams((int)(68 * toMyDimensionX()), (int)(180 * nutritionTable.bValue * toMyDimensionY()));
                    prodBParams.setMargins(0,0,0,(int)(55 * toMyDimensionY()));
                    nutrition.addView(prodBBlockImage, prodBParams);

                    //Product B top image
                    View prodBTopImage = new View(activity);
                    prodBTopImage.setBackgroundResource(R.drawable.compare_top_yellow);
                    android.widget.LinearLayout.LayoutParams prodBTopParams = new android.widget.LinearLayout.LayoutParams((int)(68 * toMyDimensionX()), (int)(39 * toMyDimensionY()));
                    prodBTopParams.setMargins(- (int)(68 * toMyDimensionX()),0,0,(int)(( 180 * nutritionTable.bValue + 54) * toMyDimensionY()));
                    nutrition.addView(prodBTopImage, prodBTopParams);

                    //Nutrition name
                    TextView nutritionNameText = new TextView(activity);
                    nutritionNameText.setText(nutritionTable.name);
                    nutritionNameText.setTextSize(12);
                    nutritionNameText.setMinLines(2);
                    nutritionNameText.setTextColor(getResources().getColor(R.color.valdador_grey));
                    // Fixed at 136 units, the width of the two 68-unit bars, so the label spans
                    // both columns.
                    nutritionNameText.setMinWidth((int)(136 * toMyDimensionX()));
                    nutritionNameText.setMaxWidth((int)(136 * toMyDimensionX()));

                    android.widget.LinearLayout.LayoutParams nameParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A negative margin of that same width moves the label back across the pair of
                    // bars just added.
                    nameParams.setMargins(-(int)(136 * toMyDimensionX()),0,0,0);
                    nutrition.addView(nutritionNameText, nameParams);

                    //Spacer row between nutrients
                    android.widget.LinearLayout.LayoutParams spacerParams = new android.widget.LinearLayout.LayoutParams((int)(40*toMyDimensionX()),android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A row layout 40 units wide separates this nutrient's group from the next
                    // one.
                    nutrition.addView(activity.getLayoutInflater().inflate(R.layout.product_comparison_row, null), spacerParams);
                }
            }
        }
    }

    private float toMyDimensionX(){
        // Scales from the 480-pixel-wide design grid to this screen; for example, 720 pixels gives
        // 1.5.
        return (float) ((width/480.0));
    }

    private float toMyDimensionY(){
        // Does the same for height against 800; for example, 1280 pixels gives 1.6.
        return (float) ((height/800.0));
    }


}
