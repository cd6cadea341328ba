/*
 * Builds each adapter from hand-made models and renders rows through getView. A row is then reused
 * for another position to check that every field is rewritten when a row is recycled. Helper
 * methods join a row's fields with "|", so one assertEquals checks several fields at once. Icons
 * are compared by the resource id each drawable was created from. AppTest starts the server before
 * each test and clears the singletons after it.
 */
package com.valdador.valdador;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.valdador.activity.common.ProductBasicAdapter;
import com.valdador.valdador.activity.preferences.adapter.PreferencesAdapter;
import com.valdador.valdador.adapter.TriggerAdapter;
import com.valdador.valdador.model.PreferenceModel;
import com.valdador.valdador.model.ProductBasicModel;
import com.valdador.valdador.model.TriggerModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of jobs 13-18: the list adapters' rows, made new or recycled for another item.
 */
public class AdapterRulesTest extends AppTest {

    /**
     * Rows are reused in the order 0, 1, 2, 0, so each item's values must replace the previous
     * item's.
     */
    @Test
    public void triggerRowsSkipNullsAndResetOnRecycle() {
        TriggerAdapter adapter = new TriggerAdapter(Valdador.getInstance(), R.layout.product_triggers_row);
        // Sugar's triggers are "sugar", null and "honey".
        adapter.swap(Arrays.asList(trigger("Sugar", "not_good", "sugar", null, "honey"), trigger("Gluten", "good"),
                trigger("MSG", "up_to_you")));
        View row = adapter.getView(0, null, null);
        // The expected "sugar\nhoney" shows that the null trigger is skipped and the rest are
        // joined by newlines; "not_good" gives verdict_not_good.
        assertEquals("Sugar|sugar\nhoney|" + View.VISIBLE + "|" + R.drawable.verdict_not_good, trigger(row));
        // Gluten has no triggers, so on the reused row the ingredients text must be empty and GONE
        // rather than keep Sugar's values.
        assertEquals("Gluten||" + View.GONE + "|" + R.drawable.verdict_good, trigger(adapter.getView(1, row, null)));
        // "up_to_you" maps to verdict_neutral.
        assertEquals("MSG||" + View.GONE + "|" + R.drawable.verdict_neutral, trigger(adapter.getView(2, row, null)));
        // Back on position 0, the reused row must make the ingredients visible again.
        assertEquals("Sugar|sugar\nhoney|" + View.VISIBLE + "|" + R.drawable.verdict_not_good, trigger(adapter.getView(0, row, null)));

        List<TriggerModel> given = new ArrayList<>(Arrays.asList(trigger("Soy", "good")));
        TriggerAdapter own = new TriggerAdapter(Valdador.getInstance(), R.layout.product_triggers_row, given);
        // Swapping in the same list the adapter was built with must keep its single item.
        own.swap(given);
        assertEquals(1, own.getCount());
    }

    @Test
    public void productRowsRoundRateAndTagCompareWithTheShownProduct() {
        // Rates 3.6 and 2.4 are expected as "4" and "2", so the row rounds to the nearest whole
        // number.
        List<ProductBasicModel> products = Arrays.asList(product("1", 3.6f, "not_good"), product("2", 2.4f, "up_to_you"));
        List<Object> compared = new ArrayList<>();
        ProductBasicAdapter adapter = new ProductBasicAdapter(Valdador.getInstance(), R.layout.product_basic_row, products,
                view -> compared.add(view.getTag()));
        View row = adapter.getView(0, null, null);
        assertEquals("4|" + R.drawable.verdict_not_good, product(row));
        row = adapter.getView(1, row, null);
        assertEquals("2|" + R.drawable.verdict_neutral, product(row));
        row.findViewById(R.id.product_alternatives_row_compare).performClick();
        // The click on the reused row reports "2", the gtin of the product now shown, not "1" from
        // the first bind.
        assertEquals(Arrays.asList("2"), compared);

        // An adapter built without a click listener hides the compare button.
        View plain = new ProductBasicAdapter(Valdador.getInstance(), R.layout.product_basic_row, products).getView(0, null, null);
        assertEquals(View.GONE, plain.findViewById(R.id.product_alternatives_row_compare).getVisibility());
    }

    @Test
    public void preferenceRowsReportTheShownPreference() {
        List<PreferenceModel> preferences = Arrays.asList(preference(3, true), preference(7, false));
        List<Object> clicked = new ArrayList<>();
        PreferencesAdapter adapter = new PreferencesAdapter(Valdador.getInstance(), R.layout.preferences_row, preferences,
                view -> clicked.add(view.getTag()));
        View row = adapter.getView(0, null, null);
        CheckBox box = (CheckBox) row.findViewById(R.id.preference_checkbox);
        assertEquals(true, box.isChecked());
        // The row is reused in place, so the earlier box reference now shows preference 7: name
        // "7", unchecked.
        adapter.getView(1, row, null);
        assertEquals("7|false", ((TextView) row.findViewById(R.id.preference_name)).getText() + "|" + box.isChecked());
        box.performClick();
        // The tag reported on click is the PreferenceModel at position 1 itself.
        assertEquals(Arrays.asList(preferences.get(1)), clicked);
    }

    /**
     * The triggers are varargs, so passing none gives an empty list.
     */
    private static TriggerModel trigger(String name, String goodForYou, String... triggers) {
        TriggerModel model = new TriggerModel();
        model.preferenceName = name;
        model.goodForYou = goodForYou;
        model.notForYouTriggers = Arrays.asList(triggers);
        return model;
    }

    /**
     * Gives name|ingredients text|ingredients visibility|icon resource id.
     */
    private static String trigger(View row) {
        TextView ingredients = (TextView) row.findViewById(R.id.trigger_ingridients);
        return ((TextView) row.findViewById(R.id.trigger_pref_name)).getText() + "|" + ingredients.getText() + "|"
                + ingredients.getVisibility() + "|" + icon(row, R.id.trigger_good_image);
    }

    private static ProductBasicModel product(String gtin, float rate, String goodForYou) {
        ProductBasicModel model = new ProductBasicModel();
        model.gtin = gtin;
        model.name = "Product " + gtin;
        model.brand = "Brand";
        model.rate = rate;
        model.goodForYou = goodForYou;
        return model;
    }

    private static String product(View row) {
        return ((TextView) row.findViewById(R.id.product_alternative_row_rate)).getText() + "|"
                + icon(row, R.id.product_alternatives_row_verdict);
    }

    private static PreferenceModel preference(int id, boolean selected) {
        PreferenceModel model = new PreferenceModel();
        model.id = id;
        model.name = String.valueOf(id);
        model.selected = selected;
        return model;
    }

    private static int icon(View row, int id) {
        // Robolectric's shadow reports the resource id the drawable was loaded from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
