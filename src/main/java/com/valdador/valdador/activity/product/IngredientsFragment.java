/*
 * Shows a product's ingredient text and marks in red the ingredients that the user's preferences
 * flag. When there is ingredient text, it is shown plain at once while the flagged terms for the
 * product are fetched. A successful response redraws the text as HTML, with each flagged term
 * wrapped in a red font tag. Without ingredient text a fixed message is shown and nothing is
 * requested.
 */
package com.valdador.valdador.activity.product;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.product.common.ProductFragment;
import com.valdador.valdador.analytics.event.product.ProductViewEvent;
import com.valdador.valdador.model.TriggerModel;
import com.valdador.valdador.model.wrapper.TriggersWrapper;
import com.valdador.valdador.rest.valdador.Product;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IngredientsFragment extends ProductFragment {

    @InjectView(R.id.product_ingredients_text)
    TextView ingredientsText;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_ingredients, container, false);
        setup(view);
        if(!product.ingredients.equals("")) {
            loadTriggers(product.gtin);

            // Plain ingredients are shown until the triggers are loaded
            ingredientsText.setText(product.ingredients);
        } else {
            ingredientsText.setText(R.string.no_ingredients);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        postEvent(new ProductViewEvent("Ingredients"));
    }

    private void updateView(List<TriggerModel> triggerList){
        int index = 0;
        // Starts from the plain ingredients each time, so repeated responses do not stack markup.
        String highlightedIngredients = product.ingredients;
        List<PreferenceColor> colors = new ArrayList<>();

        // Each trigger gets a colour whose hue steps with its position in the list, stored as the
        // decimal string of the packed colour int.
        for (TriggerModel trigger : triggerList) {
            // Assign a color for triggered preference
            colors.add(new PreferenceColor(trigger.preferenceName,
                    Integer.toString(Color.HSVToColor(
                            new float[]{index * 35.850002f, 120, 240}))));

            // Highlight not for you ingredients in red
            for (String triggered : trigger.notForYouTriggers){
                // An empty term is skipped because an empty pattern would match at every position
                // and insert markup between all characters.
                if (!triggered.isEmpty()){
                    // (?i) makes the match case-insensitive, and Pattern.quote makes the term
                    // match literally. quoteReplacement stops a $ or backslash in the term from
                    // being read as a group reference. The matched text is replaced with the
                    // trigger's own spelling; for example, trigger milk turns Milk into a red
                    // milk.
                    highlightedIngredients = highlightedIngredients.replaceAll("(?i)" + Pattern.quote(triggered),
                            Matcher.quoteReplacement("<font color=\"red\">" + triggered + "</font>"));
                }
            }
            index ++;
        }
        // Html.fromHtml turns the font tags into coloured spans, and any other markup-like text in
        // the ingredients is parsed as well.
        ingredientsText.setText(Html.fromHtml(
                highlightedIngredients));
    }

    @OnClick(R.id.product_ingredients_back)
    public void goBack() {
        ((ProductActivity) getActivity()).backToInitialFragment();
    }

    private void loadTriggers(String gtin) {
        showProgress();

        ValdadorRestAdapter.getInstance().create(Product.class).triggers(gtin, new Callback<TriggersWrapper>() {
            @Override
            public void success(final TriggersWrapper triggersWrapper, Response response) {
                hideProgress();
                updateView(triggersWrapper.triggers);
            }

            @Override
            public void failure(RetrofitError error) {
                handleFailure(error);
            }
        });
    }

    /**
     * Pairs a preference name with the colour chosen for it in updateView.
     */
    class PreferenceColor{
        public String preference;
        public String colorHSV;

        public PreferenceColor(String pref, String color){
            preference = pref;
            colorHSV = color;
        }
    }
}
