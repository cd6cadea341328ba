/*
 * Shows a product's nutrition label. onCreateView inflates the layout, fills in the serving size
 * and the servings count, then walks product.nutritionFacts. Recognised nutrient names are written
 * into fixed label rows, with some hidden rows made visible first, and every other name becomes a
 * generic row appended to the facts container. The private helpers format quantities, daily values
 * and teaspoon figures, and they all read through the view field, so that field must be set before
 * they run. On each resume a view event is posted and the user's preferences are fetched; the
 * result recolours the sugar row.
 */
package com.valdador.valdador.activity.product;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.product.common.ProductFragment;
import com.valdador.valdador.analytics.event.product.ProductViewEvent;
import com.valdador.valdador.model.NutritionModel;
import com.valdador.valdador.model.PreferenceModel;
import com.valdador.valdador.model.wrapper.PreferencesWrapper;
import com.valdador.valdador.util.download.DownloadManagerListener;
import com.valdador.valdador.util.download.PreferencesDownloadManager;

import retrofit.RetrofitError;

/**
 * The injected fields use package access because the view injector in this package assigns them
 * directly.
 */
public class NutritionFragment extends ProductFragment {
    private static final String TAG = NutritionFragment.class.getSimpleName();
    @InjectView(R.id.nutrition_scroll)
    ScrollView scroll;
    @InjectView(R.id.nutrition_facts)
    LinearLayout facts;
    @InjectView(R.id.servingsPerContainer)
    TextView servingsPerContainer;
    @InjectView(R.id.servingSize)
    TextView servingSize;
    /**
     * Root of the inflated layout, kept so the helpers can look up rows by id; it is null until
     * onCreateView assigns it.
     */
    View view;
    /**
     * Receives the preferences requested in onResume. On success the wrapper goes to handleSugar;
     * on an error the RetrofitError goes to handleFailure.
     */
    public class PreferencesDownloadManagerListener implements DownloadManagerListener<PreferencesWrapper> {
        @Override
        public void onSuccess(PreferencesWrapper wrapper) {
            handleSugar(wrapper);
        }

        @Override
        public void onError(RetrofitError retrofitError) {
            handleFailure(retrofitError);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View nutritionFacts = setup(inflater.inflate(R.layout.product_nutrition, container, false));
        // Assigned before the loop because handleTypical, handleTeaspoonValue and
        // handleTypicalWithoutValue look rows up through this field rather than through the local.
        this.view = nutritionFacts;
        setup(nutritionFacts);
        LayoutInflater rowInflater = getValdadorActivity().getLayoutInflater();
        // A null count is treated as 0, and a non-numeric string throws NumberFormatException from
        // parseFloat.
        float servingsInContainer = product.servingsPerContainer == null ? 0 : Float.parseFloat(product.servingsPerContainer);
        servingSize.setText(product.servingSize);
        // Appends to whatever text the view already holds. Whole counts drop the fraction, so
        // "3.0" shows as "3", while "2.5" keeps the raw string; a null count shows "0".
        servingsPerContainer.setText(servingsPerContainer.getText() + " " + ((servingsInContainer - Math.floor(servingsInContainer)) == 0 ? String.valueOf((int) servingsInContainer) : product.servingsPerContainer));
        // Branch order matters. Each named branch up to Protein also requires a non-null quantity,
        // so a known nutrient with a null quantity falls through to the generic row at the end.
        // The four vitamin and mineral branches match on the name alone, because they never read
        // the quantity.
        for (NutritionModel nutrition : product.nutritionFacts) {
            String nutritionName = nutrition.nutrientName;
            String nutritionQuantity = nutrition.quantity;
            // Matches "Calories" in any case, or the second spelling exactly, including its
            // trailing space; "120.0" shows as "120". Calories from Fat, the next branch, is
            // truncated to an int, so "45.6" shows as 45.
            if (nutritionQuantity != null & (nutritionName.equalsIgnoreCase("Calories") || nutritionName.equalsIgnoreCase("Energy / Calories Total "))) {

                ((TextView)nutritionFacts.findViewById(R.id.calories)).setText("Calories ");
                ((TextView)nutritionFacts.findViewById(R.id.caloriesValue)).setText(normalizeQuantity
                        (nutritionQuantity));
            } else if (nutritionQuantity != null && nutritionName.equalsIgnoreCase("Calories from Fat")) {
                ((TextView)nutritionFacts.findViewById(R.id.caloriesFromFat)).setText("Calories from Fat " + String.valueOf((int) Float.parseFloat(nutritionQuantity)));
            } else if (nutritionQuantity != null && nutritionName.equalsIgnoreCase("Total Fat")) {
                handleTypical(nutrition, "Total Fat", R.id.totalFat, R.id.totalFatValue, R.id.totalFatDailyValue, R.id.totalFatPercent);
            } else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Saturated Fat")){

                handleTypical(nutrition, "Saturated Fat", R.id.saturatedFat, R.id.saturatedFatValue, R.id.saturatedDailyValue, R.id.saturatedFatPercent);
            } else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Trans Fat")){

                handleTypical(nutrition, "Trans Fat", R.id.transFat, R.id.transFatValue, R.id.transFatDailyValue, R.id.transFatPercent);
            } else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Polyunsaturated Fat")){
                // The polyunsaturated row and its line are made visible here, before handleTypical
                // fills in their texts.
                nutritionFacts.findViewById(R.id.otherFatLine).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.polyunsaturatedFat).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.polyunsaturatedFatValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.polyunsaturatedDailyValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.polyunsaturatedFatPercent).setVisibility(View.VISIBLE);
                handleTypical(nutrition, "Polyunsaturated Fat", R.id.polyunsaturatedFat, R.id.polyunsaturatedFatValue, R.id.polyunsaturatedDailyValue, R.id.polyunsaturatedFatPercent);
            } else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Monounsaturated Fat")){
                // Besides its own row, this branch also reveals polyunsaturatedFatLine.
                nutritionFacts.findViewById(R.id.monounsaturatedFatLine).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.polyunsaturatedFatLine).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.monounsaturatedFat).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.monounsaturatedFatValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.monounsaturatedDailyValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.monounsaturatedFatPercent).setVisibility(View.VISIBLE);

                handleTypical(nutrition, "Monounsaturated Fat", R.id.monounsaturatedFat, R.id.monounsaturatedFatValue, R.id.monounsaturatedDailyValue, R.id.monounsaturatedFatPercent);
            } else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Cholesterol")){

                handleTypical(nutrition, "Cholesterol", R.id.cholesterol, R.id.cholesterolValue, R.id.cholesterolDailyValue, R.id.cholesterolPercent);
            } else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Sodium")){

                handleTypical(nutrition, "Sodium", R.id.sodium, R.id.sodiumValue, R.id.sodiumDailyValue, R.id.sodiumPercent);
            }else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Potassium")){

                handleTypical(nutrition, "Potassium", R.id.potassium, R.id.potassiumValue, R.id.potassiumDailyValue, R.id.potassiumPercent);
            } else if(nutritionQuantity != null && (nutritionName.equalsIgnoreCase("Total Carbohydrate") || nutritionName.equalsIgnoreCase("Carbohydrates Total") || nutritionName.equalsIgnoreCase("Carbohydrates"))){

                // Three different source names all fill the same Total Carbohydrate row; if more
                // than one is present, the last one wins.
                handleTypical(nutrition, "Total Carbohydrate", R.id.totalCarbohydrate, R.id.totalCarbohydrateValue, R.id.totalCarbohydrateDailyValue, R.id.totalCarbohydratePercent);
            } else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Dietary Fiber")){

                handleTypical(nutrition, "Dietary Fiber", R.id.dietaryFiber, R.id.dietaryFiberValue, R.id.dietaryFiberDailyValue, R.id.dietaryFiberPercent);
            } else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Sugars")){
                handleTypical(nutrition, "Sugars", R.id.sugars, R.id.sugarsValue, R.id.sugarsDailyValue, R.id.sugarsPercent);
                // Sugars is the only nutrient that also gets a teaspoon figure, which
                // handleTeaspoonValue hides when none can be computed.
                handleTeaspoonValue(nutrition, R.id.sugarsTeaSpoonValue);
            } else if(nutritionQuantity != null && nutritionName.equalsIgnoreCase("Soluble Fiber")){
                nutritionFacts.findViewById(R.id.solubleFiberLine).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.solubleFiber).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.solubleFiberValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.solubleFiberDailyValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.solubleFiberPercent).setVisibility(View.VISIBLE);

                handleTypical(nutrition, "Soluble Fiber", R.id.solubleFiber, R.id.solubleFiberValue, R.id.solubleFiberDailyValue, R.id.solubleFiberPercent);
            } else if((nutritionQuantity != null && nutritionName.equalsIgnoreCase("Insoluble Fiber"))){
                nutritionFacts.findViewById(R.id.inSolubleFiberLine).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.inSolubleFiber).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.inSolubleFiberValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.inSolubleFiberDailyValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.inSolubleFiberPercent).setVisibility(View.VISIBLE);
                handleTypical(nutrition, "Insoluble Fiber", R.id.inSolubleFiber, R.id.inSolubleFiberValue, R.id.inSolubleFiberDailyValue, R.id.inSolubleFiberPercent);
            } else if((nutritionQuantity != null && nutritionName.equalsIgnoreCase("Sugar alcohol"))){
                nutritionFacts.findViewById(R.id.sugarAlcoholLine).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.sugarAlcohol).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.sugarAlcoholValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.sugarAlcoholDailyValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.sugarAlcoholPercent).setVisibility(View.VISIBLE);
                handleTypical(nutrition, "Sugar alcohol", R.id.sugarAlcohol, R.id.sugarAlcoholValue, R.id.sugarAlcoholDailyValue, R.id.sugarAlcoholPercent);
            } else if((nutritionQuantity != null && nutritionName.equalsIgnoreCase("Other Carbohydrate"))){
                nutritionFacts.findViewById(R.id.otherCarbohydrateLine).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.otherCarbohydrate).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.otherCarbohydrateValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.otherCarbohydrateDailyValue).setVisibility(View.VISIBLE);
                nutritionFacts.findViewById(R.id.otherCarbohydratePercent).setVisibility(View.VISIBLE);
                handleTypical(nutrition, "Other Carbohydrate", R.id.otherCarbohydrate, R.id.otherCarbohydrateValue, R.id.otherCarbohydrateDailyValue, R.id.otherCarbohydratePercent);
            }  else if((nutritionQuantity != null && nutritionName.equalsIgnoreCase("Protein"))){
                handleTypical(nutrition, "Protein", R.id.protein, R.id.proteinValue, R.id.proteinDailyValue, R.id.proteinPercent);
            }else if(nutritionName.equalsIgnoreCase("Vitamin A")){
                // Vitamins and minerals use the three-view form with no quantity column, only the
                // daily value and the percent.
                handleTypicalWithoutValue(nutrition, "Vitamin A", R.id.vitaminA, R.id.vitaminADailyValue, R.id.vitaminAPercent);
            }else if(nutritionName.equalsIgnoreCase("Vitamin C")){
                handleTypicalWithoutValue(nutrition, "Vitamin C", R.id.vitaminC, R.id.vitaminCDailyValue, R.id.vitaminCPercent);
            }
            else if(nutritionName.equalsIgnoreCase("Calcium")){
                handleTypicalWithoutValue(nutrition, "Calcium", R.id.calcium, R.id.calciumDailyValue, R.id.calciumPercent);
            }else if(nutritionName.equalsIgnoreCase("Iron")){
                handleTypicalWithoutValue(nutrition, "Iron", R.id.iron, R.id.ironDailyValue, R.id.ironPercent);
            }

            else{
                // Inflated with no parent, so the row joins the layout only through facts.addView
                // below. The two serving-size names skip that call and are dropped.
                View nutritionView = rowInflater.inflate(R.layout.product_nutrition_row, null);
                // This is a case-sensitive exact match, so only these two spellings are excluded.
                if (!nutritionName.equals("ServingSize-InGrams") && !nutritionName.equals("ServingSize_Prepared")) {
                    ((TextView)nutritionView.findViewById(R.id.nutritionName)).setText(nutritionName);
                    nutritionView.findViewById(R.id.nutritionName).setVisibility(View.VISIBLE);
                    nutritionView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    // The zero test compares text, so only the exact string "0.0" is hidden and
                    // "0" would still show. Quantity and unit are joined with no space, so "5" and
                    // "mg" give "5mg".
                    if (nutrition.quantity != null && nutrition.quantityUnit != null && !nutrition.quantity.equals("0.0")) {
                        ((TextView)nutritionView.findViewById(R.id.nutritionQuantity)).setText((nutrition.quantity + nutrition.quantityUnit));
                        nutritionView.findViewById(R.id.nutritionQuantity).setVisibility(View.VISIBLE);
                    }
                    // Uses the same literal "0.0" check; the percent sign is set in its own view
                    // next to the number.
                    if (nutrition.dailyValuePercent != null && !nutrition.dailyValuePercent.equals("0.0")) {
                        ((TextView)nutritionView.findViewById(R.id.nutritionPercent)).setText((nutrition.dailyValuePercent));
                        nutritionView.findViewById(R.id.nutritionPercent).setVisibility(View.VISIBLE);
                        ((TextView)nutritionView.findViewById(R.id.percent)).setText("%");
                        nutritionView.findViewById(R.id.percent).setVisibility(View.VISIBLE);
                    }
                    facts.addView(nutritionView);
                }
            }
        }

        return nutritionFacts;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted every time the fragment resumes, not only on its first display.
        postEvent(new ProductViewEvent("Nutrition"));
        // Preferences are requested on every resume, and the result arrives through the listener.
        // The Runnable passed as the second argument has an empty body.
        PreferencesDownloadManager.getInstance().get(new PreferencesDownloadManagerListener(), new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.nutrition_turn_page)
    public void onTurnPageClick() {
        getProductActivity().backToInitialFragment();
    }

  /**
   * Writes the label with a trailing space, the quantity with its unit, the daily value and the
   * percent marker into the four given ids. normalizeQuantity parses nutrition.quantity, which is
   * why the callers check it is non-null first.
   */
  private void handleTypical(NutritionModel nutrition, String typ, final int typical, final int typicalValue, int typicalDailyValue, int typicalDailyPercent){
        ((TextView)view.findViewById(typical)).setText(typ+" ");
        ((TextView)view.findViewById(typicalValue)).setText(normalizeQuantityWithUnit(nutrition));
        ((TextView)view.findViewById(typicalDailyValue)).setText(getDailyValue(nutrition));
        ((TextView)view.findViewById(typicalDailyPercent)).setText(getDailyPercent(nutrition));
    }



    /**
     * A null teaspoon figure hides the view with INVISIBLE, which keeps its space in the layout.
     * Otherwise the view is shown with a leading space, so a figure like "2 " displays as " 2 ".
     */
    private void handleTeaspoonValue(NutritionModel nutritionModel, int tspValue){
        final String teaSpoonValue = getTeaSpoonValue(nutritionModel);
        if (teaSpoonValue == null) {
            view.findViewById(tspValue).setVisibility(View.INVISIBLE);
        } else {
            TextView teaspoonText = ((TextView) view.findViewById(tspValue));
            teaspoonText.setVisibility(View.VISIBLE);
            teaspoonText.setText(" " + teaSpoonValue);
        }
    }

    /**
     * Runs only after onCreateView, because it reads view and the sugars value already written
     * there.
     */
    private void handleSugar(PreferencesWrapper wrapper) {
        boolean hasSugarPreference = false;
        // hasSugarPreference becomes true if any preference with id 18 is selected; a later
        // unselected entry with the same id does not reset it.
        for (PreferenceModel preference : wrapper.preferences) {
            if (preference.id == 18) {
                if (preference.selected) {
                    hasSugarPreference = true;
                }
            }
        }
        int[] views = new int[]{
                R.id.sugars, R.id.sugarsValue, R.id.sugarsDailyValue, R.id.sugarsTeaSpoonValue,  R.id.sugarsPercent
        };
        TextView sugarView = (TextView) view.findViewById(R.id.sugarsValue);
        for (int id : views) {
            TextView tv = (TextView) view.findViewById(id);
            // Highlighting also needs the sugars value to hold non-blank text, and within this
            // class only handleTypical writes it. A product with no sugars entry therefore stays
            // grey even when the preference is selected.
            if (hasSugarPreference && !sugarView.getText().toString().trim().equals("")) {
                tv.setTextColor(getResources().getColor(R.color.red));
                tv.setTypeface(null, Typeface.BOLD);
            } else {
                tv.setTextColor(getResources().getColor(R.color.valdador_grey));
                // In the grey case the daily value and percent keep their current typeface, so
                // only the other three views are reset to normal.
                if ((id != R.id.sugarsDailyValue)&&(id != R.id.sugarsPercent))
                    tv.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * Works like handleTypical without the quantity view. nutrition.quantity is never read, so a
     * null quantity is fine here.
     */
    private void handleTypicalWithoutValue(NutritionModel nutrition, String typ, final int typical, int typicalDailyValue, int typicalDailyPercent){
        ((TextView)view.findViewById(typical)).setText(typ+" ");
        ((TextView)view.findViewById(typicalDailyValue)).setText(getDailyValue(nutrition));
        ((TextView)view.findViewById(typicalDailyPercent)).setText(getDailyPercent(nutrition));
    }

    /**
     * Compares the value with its floor: 3.0f is whole and 2.5f is not. Parsing to float can
     * round, so "2.0000001" becomes exactly 2.0f and counts as whole.
     */
    private boolean isWholeNumber(float qInFloat){
        return (qInFloat - Math.floor(qInFloat)) == 0;
    }

    /**
     * Returns the int form for whole numbers and the original string otherwise: "120.0" gives
     * "120", and "2.50" stays "2.50". Null or non-numeric input throws from parseFloat.
     */
    private String normalizeQuantity(String qInString){
        float qInFloat = Float.parseFloat(qInString);
        return (isWholeNumber(qInFloat)) ? String.valueOf((int) qInFloat) : qInString;
    }

    /**
     * A null unit becomes a single space, so a quantity of "3.0" with no unit renders as "3 ".
     */
    public String checkQuantityUnit(String qUnit){
        if(qUnit == null)
            qUnit = " ";
        return qUnit;
    }

    /**
     * For example, "15.0" with "g" gives "15g", and "1.5" with "mg" gives "1.5mg".
     */
    private String normalizeQuantityWithUnit(NutritionModel nutrition){
        return normalizeQuantity(nutrition.quantity) + checkQuantityUnit(nutrition.quantityUnit);
    }

    /**
     * The cast truncates toward zero, so "12.7" gives "12". Null, "0" and "0.0" fall back to
     * R.string.no_value, and a non-numeric string throws NumberFormatException.
     */
    private String getDailyValue(NutritionModel nutrition) {
        if (nutrition.dailyValuePercent != null){
            float value = Float.parseFloat(nutrition.dailyValuePercent);
            if(value != 0)
                return String.valueOf((int) value);
        }
        return getString(R.string.no_value);
    }

    /**
     * A figure is produced only when the unit is exactly "g"; the comparison is case-sensitive,
     * and a null unit is tolerated. The rounded amount is split into a whole part tsp/4 and a
     * remainder tsp%4 that picks a symbol. For example, 9 g gives whole part 2 and remainder 1, so
     * "2" plus the case-1 symbol; 8 g gives "2 "; 3 g gives only the case-3 symbol.
     */
    private String getTeaSpoonValue(NutritionModel nutrition) {
        if ("g".equals(nutrition.quantityUnit)) {
            try {
                // Dividing by 1 leaves the value unchanged. Math.round on a float returns an int
                // and rounds halves up, so 2.5 becomes 3.
                int tsp = Math.round(Float.valueOf(nutrition.quantity)/1);
                int residue = tsp%4;
                String residueSymbol = null;
                switch(residue){
                    case 1:
                        residueSymbol = "\u00BC";
                        break;
                    case 2:
                        residueSymbol = "\u00BD";
                        break;
                    case 3:
                        residueSymbol = "\u00BE";
                        break;
                    default:
                        residueSymbol = " ";
                }
                // An amount that rounds to 0, such as 0.4 g, skips this block and returns null.
                if(tsp!=0){
                    // The whole part is left out when it is below one, so a rounded amount of 1 to
                    // 3 shows only a symbol.
                    String newTsp = (tsp/4) > 0 ? String.valueOf(tsp/4) : "";
                    return newTsp + residueSymbol;
                }
            } catch (NumberFormatException nfe) {
            }
        }
        // Also reached for any other unit and for quantities that cannot be parsed, since the
        // NumberFormatException is caught and ignored.
        return null;
    }

    /**
     * Returns "%" whenever a percent string exists, even "0.0", in which case getDailyValue shows
     * no_value beside it; a null value gives "-".
     */
    private String getDailyPercent(NutritionModel nutrition) {
        if (nutrition.dailyValuePercent == null) {
            return "-";
        } else {
            return "%";
        }
    }
}
