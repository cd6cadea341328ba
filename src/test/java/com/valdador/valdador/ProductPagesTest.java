/*
 * Opens product pages for fixed barcodes against the local API server and checks the triggers
 * page, the paged alternatives list and the side-by-side comparison. Each page is reached by
 * clicking its button on the product activity. The test then waits until the fragment in the
 * product container is of the expected class and resumed, so its views exist. The alternatives
 * test rebuilds the server with fifteen extra cereal products to have enough for a second page.
 * The comparison test checks each nutrient bar's height against the other product's value.
 */
package com.valdador.valdador;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdador.server.ApiServer;
import com.valdador.valdador.activity.preferences.PreferencesActivity;
import com.valdador.valdador.activity.product.AlternativesFragment;
import com.valdador.valdador.activity.product.ComparisonFragment;
import com.valdador.valdador.activity.product.ProductActivity;
import com.valdador.valdador.activity.product.TriggersFragment;
import com.valdador.valdador.model.ProductModel;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13, 14 and 15: the product's triggers, its alternatives and the comparison with one.
 */
public class ProductPagesTest extends AppTest {

    private static final String OAT_RINGS = "4012345000016", OAT_FLAKES = "4012345000023", TRAIL_MIX = "4012345000078";

    @Test
    public void triggersShowOneRowPerPreferenceOrAHint() throws Exception {
        ApiServer.User user = signIn("ann@example.com");
        // With these three preferences the page lists one row per preference; a row's second part
        // is the matching ingredient text, blank for one row and a note for another.
        user.preferences.addAll(Arrays.asList(3, 14, 18));
        View page = open(openProduct(OAT_RINGS), R.id.product_overview_verdict, TriggersFragment.class);
        ListView list = (ListView) page.findViewById(R.id.product_triggers_list);
        waitFor(() -> list.getCount() == 3);
        shadowOf(list).populateItems();
        assertEquals(Arrays.asList("Gluten|", "GMO|Not verified yet", "Sugar|sugar"),
                Arrays.asList(row(list, 0), row(list, 1), row(list, 2)));
        // A row with no matching ingredient hides that text view instead of showing it empty.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.trigger_ingridients).getVisibility());

        // With no preferences the page offers a link to the preferences screen instead of rows.
        user.preferences.clear();
        ProductActivity flakes = openProduct(OAT_FLAKES);
        View none = open(flakes, R.id.product_overview_verdict, TriggersFragment.class);
        View goToPreferences = none.findViewById(R.id.product_triggers_go_to_preferences);
        waitFor(() -> goToPreferences.getVisibility() == View.VISIBLE);
        goToPreferences.performClick();
        assertEquals(PreferencesActivity.class.getName(), nextStarted(flakes));

        // With a preference that this product does not trigger, the up-to-you message replaces the
        // list.
        user.preferences.add(18);
        View upToYou = open(openProduct(TRAIL_MIX), R.id.product_overview_verdict, TriggersFragment.class);
        waitFor(() -> upToYou.findViewById(R.id.product_triggers_up_to_you).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, upToYou.findViewById(R.id.product_triggers_list).getVisibility());
    }

    @Test
    public void alternativesWidenByTenAndOpenTheirProduct() throws Exception {
        // Gson's JsonParser parses leniently, so the added products can use unquoted names and
        // single-quoted strings.
        JsonObject data = new JsonParser().parse(new String(ApiServer.class.getResourceAsStream("/api-data.json").readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray products = data.getAsJsonArray("products");
        // i from 10 to 24 gives fifteen 13-digit barcodes, 5000000000010 to 5000000000024, named
        // Oat Ring 10 to Oat Ring 24.
        for (int i = 10; i < 25; i++)
            products.add(new JsonParser().parse("{gtin:'50000000000" + i + "',name:'Oat Ring " + i
                    + "',brand:'B',category:'Cereal',ingredients:'oats'}"));
        server.stop();
        // The server restarts on the same port so the app keeps talking to it, now with the
        // extended data.
        server = ApiServer.start(ApiServer.PORT, data.toString());
        signIn("ann@example.com");

        ProductActivity activity = openProduct(OAT_RINGS);
        ListView list = (ListView) open(activity, R.id.product_alternatives_overview_more, AlternativesFragment.class)
                .findViewById(R.id.product_alternatives_list);
        // One item of the count is the footer that loads more, so the first page holds ten
        // alternatives.
        assertEquals(10, list.getCount() - 1);
        shadowOf(list).getFooterViews().get(0).performClick();
        // After the footer click the list holds 17 alternatives besides the footer.
        waitFor(() -> list.getCount() - 1 == 17);
        shadowOf(list).populateItems();
        String name = ((TextView) list.getChildAt(13).findViewById(R.id.product_alternatives_row_name)).getText().toString();
        assertEquals("Oat Ring 21", name);
        // Clicking the alternative starts a product activity that carries that product as its
        // product extra.
        shadowOf(list).performItemClick(13);
        assertEquals(name, ((ProductModel) awaitStarted(activity).getSerializableExtra("product")).name);
    }

    @Test
    public void compareShowsBothProductsAndSharedNutrientBars() throws Exception {
        signIn("ann@example.com");
        ProductActivity activity = openProduct(OAT_RINGS);
        ListView alternatives = (ListView) activity.findViewById(R.id.product_alternatives_overview_list);
        shadowOf(alternatives).populateItems();
        View page = open(activity, alternatives.getChildAt(0).findViewById(R.id.product_alternatives_row_compare), ComparisonFragment.class);
        assertEquals("Morning Field|Golden Oat Rings|0 votes|Morning Field|Plain Oat Flakes|0 votes",
                String.join("|", text(page, R.id.product_comparison_a_brand), text(page, R.id.product_comparison_a_name),
                        text(page, R.id.product_comparison_a_votes), text(page, R.id.product_comparison_b_brand),
                        text(page, R.id.product_comparison_b_name), text(page, R.id.product_comparison_b_votes)));
        ViewGroup bars = (ViewGroup) page.findViewById(R.id.product_comparison_nutrition);
        // Each of the five nutrients takes six children: the bar for product a at offset 0, the
        // bar for b at offset 2 and the nutrient's name at offset 4.
        assertEquals(5 * 6, bars.getChildCount());
        List<String> names = new ArrayList<>();
        float[] a = { 110, 2, 160, 9, 3 }, b = { 120, 2.5f, 95, 1, 4 };
        // The larger value of a pair gets the full bar height, so the taller of the first two bars
        // gives that height; for Calories, 120 beats 110, so the b bar is the full one.
        int full = Math.max(bars.getChildAt(0).getLayoutParams().height, bars.getChildAt(2).getLayoutParams().height);
        assertTrue(full > 50);
        for (int i = 0; i < bars.getChildCount() / 6; i++) {
            names.add(((TextView) bars.getChildAt(6 * i + 4)).getText().toString());
            // The smaller bar is scaled by the ratio of the two values, within one pixel: for
            // Sodium a is 160 and full, while b is 95/160, about 0.59 of full.
            assertEquals(full * Math.min(1, a[i] / b[i]), bars.getChildAt(6 * i).getLayoutParams().height, 1);
            assertEquals(full * Math.min(1, b[i] / a[i]), bars.getChildAt(6 * i + 2).getLayoutParams().height, 1);
        }
        assertEquals(Arrays.asList("Calories", "Total Fat", "Sodium", "Sugars", "Protein"), names);
    }

    private static View open(ProductActivity activity, int button, Class<? extends Fragment> page) throws Exception {
        return open(activity, activity.findViewById(button), page);
    }

    /**
     * Clicks the view and returns the view of the product page it swaps in once that page is up.
     */
    private static View open(ProductActivity activity, View button, Class<? extends Fragment> page) throws Exception {
        button.performClick();
        Fragment[] shown = new Fragment[1];
        // Waiting until the fragment is resumed means its view has been created before getView is
        // called.
        waitFor(() -> page.isInstance(shown[0] = activity.getSupportFragmentManager().findFragmentById(R.id.product_fragments))
                && shown[0].isResumed());
        return shown[0].getView();
    }

    private static String row(ListView list, int position) {
        // Formats a trigger row as the preference name and its ingredient text joined by a bar.
        return text(list.getChildAt(position), R.id.trigger_pref_name) + "|" + text(list.getChildAt(position), R.id.trigger_ingridients);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
