/*
 * Checks the product activity's overview, rating, ingredients and nutrition pages against the
 * local API server. After each click it reads view texts, visibilities, drawables and started
 * intents. Every click idles the main looper so posted fragment swaps and callbacks run before the
 * assertions, while effects on the server are polled for. Nutrition cases come from restarting the
 * server with made-up bar products placed ahead of the stock product data. Each of those products
 * has its own barcode and nutrient list, so that one product can exercise one formatting rule.
 */
package com.valdador.valdador;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valdador.server.ApiServer;
import com.valdador.valdador.activity.AddProductActivity;
import com.valdador.valdador.activity.menu.GmoFragment;
import com.valdador.valdador.activity.menu.MenuActivity;
import com.valdador.valdador.activity.product.IngredientsFragment;
import com.valdador.valdador.activity.product.NutritionFragment;
import com.valdador.valdador.activity.product.OverviewFragment;
import com.valdador.valdador.activity.product.ProductActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 to 12: the product overview, rating a product, its ingredients and its nutrition facts.
 */
public class ProductTest extends AppTest {

    private static final String MILK = "4012345000047", OAT_RINGS = "4012345000016", TRAIL_MIX = "4012345000078",
            HONEY_WHEAT = "4012345000030";

    @Test
    public void overviewShowsProductAndActs() throws Exception {
        ApiServer.User user = signIn("ann@example.com");
        // Two other users rated the milk 4 and 5, so the overview shows their average of 4.5 from
        // 2 votes.
        rate("bob", MILK, 4.0);
        rate("cy", MILK, 5.0);
        ProductActivity activity = openProduct(MILK);
        assertEquals("Whole Milk", text(activity, R.id.product_overview_name));
        assertEquals("Green Pastures", text(activity, R.id.product_overview_brand));
        // The signed-in user has no preferences here, and the verdict is good for you.
        assertEquals(activity.getString(R.string.good_for_you), text(activity, R.id.product_overview_verdict_text));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.product_overview_rating)).getRating(), 0f);
        assertEquals("2 votes", text(activity, R.id.product_overview_votes));

        click(activity, R.id.product_overview_nongmo);
        Intent gmo = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), gmo.getComponent().getClassName());
        // The non-GMO badge opens the menu activity with a GMO fragment passed as a serializable
        // extra.
        assertTrue(gmo.getSerializableExtra("fragment") instanceof GmoFragment);

        Button favorite = activity.findViewById(R.id.product_overview_navigation_favorite);
        click(activity, R.id.product_overview_navigation_favorite);
        waitFor(() -> user.favorites.contains(MILK));
        // Index 1 of the compound drawables is the top one; its source resource id shows whether
        // the button is in the selected state.
        waitFor(() -> shadowOf(favorite.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.favorite_selected);
        click(activity, R.id.product_overview_navigation_favorite);
        waitFor(() -> user.favorites.isEmpty());
        waitFor(() -> shadowOf(favorite.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.favorite_grey);

        ListView alternatives = activity.findViewById(R.id.product_alternatives_overview_list);
        View row = alternatives.getChildAt(0);
        assertEquals(Arrays.asList("Green Pastures", "Oat Drink"), texts(row, R.id.product_alternatives_row_brand, R.id.product_alternatives_row_name));
    }

    @Test
    public void overviewVerdictsJawboneAndUpToYou() throws Exception {
        ApiServer.User user = signIn("ann@example.com");
        // With these two preferences the oat rings get the not-for-you verdict and the non-GMO
        // badge is hidden.
        user.preferences.add(15);
        user.preferences.add(18);
        // The server holds a link code for the user and the app setting is on, so the logging
        // button is shown and usable.
        user.jawbone = "up-code";
        Settings.getInstance().setJawbone(true);
        ProductActivity activity = openProduct(OAT_RINGS);
        assertEquals(activity.getString(R.string.not_for_you), text(activity, R.id.product_overview_verdict_text));
        assertEquals(R.drawable.verdict_not_good, imageOf(activity, R.id.product_overview_verdict_image));
        assertEquals(View.GONE, activity.findViewById(R.id.product_overview_nongmo).getVisibility());
        click(activity, R.id.product_overview_jawbone);
        // The toast is waited for because logging goes through the server; the product's barcode
        // lands in the user's log there.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Golden Oat Rings logged to your UP account.", ShadowToast.getTextOfLatestToast());
        assertEquals(OAT_RINGS, user.jawboneLog.get(0));
        // Once the server holds no link code, the next tap hides the button and tells the user the
        // link is gone.
        user.jawbone = null;
        click(activity, R.id.product_overview_jawbone);
        waitFor(() -> activity.findViewById(R.id.product_overview_jawbone).getVisibility() == View.GONE);
        assertEquals("You are not connected to Jawbone anymore!", ShadowToast.getTextOfLatestToast());

        ProductActivity trailMix = openProduct(TRAIL_MIX);
        assertEquals(trailMix.getString(R.string.up_to_you), text(trailMix, R.id.product_overview_verdict_text));
        assertEquals(R.drawable.verdict_neutral, imageOf(trailMix, R.id.product_overview_verdict_image));
        assertEquals(View.VISIBLE, trailMix.findViewById(R.id.product_alternatives_none).getVisibility());
        assertEquals(View.GONE, trailMix.findViewById(R.id.product_alternatives_overview_more).getVisibility());
        // Opening a product with no ingredients also pops a dialog, whose positive button leads to
        // the add-product screen with the barcode passed on.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(trailMix.getString(R.string.no_ingredients_popup), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs any work queued by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent add = shadowOf(trailMix).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(TRAIL_MIX, add.getStringExtra("barcode"));
    }

    @Test
    public void rateOnceThenShowEarlierVote() throws Exception {
        ApiServer.User user = signIn("ann@example.com");
        ProductActivity activity = openProduct(OAT_RINGS);
        // With no votes, the votes line asks the user to rate first.
        assertEquals(activity.getString(R.string.rate_first), text(activity, R.id.product_overview_votes));
        click(activity, R.id.product_overview_navigation_rate);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.product_rating_be_first).getVisibility());
        RatingBar bar = activity.findViewById(R.id.product_rating_ratingbar);
        // The touch point lies two thirds of the way along the bar's content width; the assertions
        // below show it records four stars.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.66f;
        // A DOWN then an UP at the same point act as one tap on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.product_rating_submit).getVisibility());
        click(activity, R.id.product_rating_submit);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.thanks_for_rating), ShadowToast.getTextOfLatestToast());
        // The count text uses the singular for one vote.
        assertEquals("1 vote", text(activity, R.id.product_overview_votes));
        assertEquals(4.0, user.ratings.get(OAT_RINGS), 0);

        ProductActivity again = openProduct(OAT_RINGS);
        // A second visit finds the earlier vote: the bar shows it read-only, and the submit button
        // becomes a back button that returns to the overview.
        click(again, R.id.product_overview_navigation_rate);
        RatingBar earlier = again.findViewById(R.id.product_rating_ratingbar);
        assertEquals(4f, earlier.getRating(), 0f);
        assertTrue(earlier.isIndicator());
        assertEquals(View.VISIBLE, again.findViewById(R.id.product_rating_already_voted).getVisibility());
        assertEquals(again.getString(R.string.back), text(again, R.id.product_rating_submit));
        click(again, R.id.product_rating_submit);
        assertTrue(shown(again) instanceof OverviewFragment);
    }

    @Test
    public void ingredientsShowTriggersInRed() throws Exception {
        ApiServer.User user = signIn("ann@example.com");
        user.preferences.add(3);
        user.preferences.add(18);
        ProductActivity activity = openProduct(HONEY_WHEAT);
        click(activity, R.id.product_overview_navigation_ingredients);
        TextView ingredients = activity.findViewById(R.id.product_ingredients_text);
        // Waits until the text carries spans before reading them.
        waitFor(() -> ingredients.getText() instanceof Spanned);
        Spanned text = (Spanned) ingredients.getText();
        List<String> red = new ArrayList<>();
        // Only red foreground spans are collected, in the order getSpans returns them, which the
        // assertion expects to follow the text.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
            if (span.getForegroundColor() == Color.RED)
                red.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        // With preferences 3 and 18 only the matching words turn red: just "barley" in "barley
        // malt extract", just "wheat" in "Whole wheat", and "salt" stays plain.
        assertEquals(Arrays.asList("wheat", "sugar", "honey", "corn syrup", "barley"), red);
        assertEquals("Whole wheat, sugar, honey, corn syrup, barley malt extract, salt", text.toString());

        ProductActivity trailMix = openProduct(TRAIL_MIX);
        click(trailMix, R.id.product_overview_navigation_ingredients);
        // A product with no ingredients shows the no-ingredients text instead.
        assertEquals(trailMix.getString(R.string.no_ingredients), text(trailMix, R.id.product_ingredients_text));
    }

    @Test
    public void nutritionFillsRowsAndMarksSugar() throws Exception {
        // Servings are given as the string '12'; the facts mix ones with fixed rows, one with only
        // a daily value, and a Vitamin D fact with no fixed row.
        serve(bar("9000", "'12'", "{'nutrientName':'Calories','quantity':'110','quantityUnit':'kcal'},"
                + "{'nutrientName':'Total Fat','quantity':'2','quantityUnit':'g','dailyValuePercent':'3'},"
                + "{'nutrientName':'Sugars','quantity':'9','quantityUnit':'g'},{'nutrientName':'Iron','dailyValuePercent':'45'},"
                + "{'nutrientName':'Vitamin D','quantity':'2','quantityUnit':'mcg','dailyValuePercent':'10'},"
                + "{'nutrientName':'Monounsaturated Fat','quantity':'1','quantityUnit':'g','dailyValuePercent':'2'},"
                + "{'nutrientName':'Other Carbohydrate','quantity':'5','quantityUnit':'g','dailyValuePercent':'4'}"));
        signIn("ann@example.com").preferences.add(18);
        ProductActivity activity = nutrition("9000");
        // Quantities join value and unit, as in 2g; the 9 g of sugars show as 2¼ teaspoons, 9
        // divided by 4.
        assertEquals(Arrays.asList("1 bar", "Servings Per Container 12", "110", "2g", "3", "%", "9g", " 2\u00BC", "45"),
                texts(activity, R.id.servingSize, R.id.servingsPerContainer, R.id.caloriesValue, R.id.totalFatValue,
                        R.id.totalFatDailyValue, R.id.totalFatPercent, R.id.sugarsValue, R.id.sugarsTeaSpoonValue, R.id.ironDailyValue));
        for (int id : new int[] { R.id.monounsaturatedDailyValue, R.id.otherCarbohydrateDailyValue })
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        // A fact with no fixed row is appended as the last child of the facts table, with its
        // name, quantity, daily value and percent sign.
        ViewGroup facts = activity.findViewById(R.id.nutrition_facts);
        View added = facts.getChildAt(facts.getChildCount() - 1);
        assertEquals(Arrays.asList("Vitamin D", "2mcg", "10", "%"),
                texts(added, R.id.nutritionName, R.id.nutritionQuantity, R.id.nutritionPercent, R.id.percent));
        TextView sugars = activity.findViewById(R.id.sugars);
        // With preference 18 the sugars label turns red and bold; the colour may change after the
        // page opens, so the test waits for it.
        waitFor(() -> sugars.getCurrentTextColor() == activity.getResources().getColor(R.color.red));
        assertEquals(Typeface.BOLD, sugars.getTypeface().getStyle());

        // Another product, with the same preferences, leaves the sugars label grey.
        ProductActivity peanuts = nutrition("4012345000061");
        TextView noSugars = peanuts.findViewById(R.id.sugars);
        waitFor(() -> noSugars.getCurrentTextColor() == peanuts.getResources().getColor(R.color.valdador_grey));
    }

    @Test
    public void nutritionTeaspoonAndDailyValueTexts() throws Exception {
        // Each row holds grams, unit and the expected teaspoon text, with null meaning hidden. The
        // shown values equal the gram amount divided by four, in quarters: 10 g gives 2½, 3 g
        // gives ¾ with no whole number, 4 g gives 1 with a trailing space, and 5 g gives 1¼. Both
        // 0.4 g and 9 mg hide the view.
        String[][] sugars = { { "10", "g", " 2\u00BD" }, { "3", "g", " \u00BE" }, { "4", "g", " 1 " }, { "5", "g", " 1\u00BC" },
                { "0.4", "g", null }, { "9", "mg", null } };
        // One extra slot holds product 9010, used for the daily value checks.
        String[] bars = new String[sugars.length + 1];
        // Barcodes 9000 to 9005 follow the row index, and servings are JSON null.
        for (int i = 0; i < sugars.length; i++)
            bars[i] = bar("900" + i, "null", "{'nutrientName':'Sugars','quantity':'" + sugars[i][0] + "','quantityUnit':'" + sugars[i][1] + "'}");
        // This product mixes formatting cases: a fractional serving count, a fractional daily
        // value, a fact with no unit or daily value, a zero daily value, a serving weight and a
        // zero caffeine fact.
        bars[sugars.length] = bar("9010", "'2.5'", "{'nutrientName':'Total Fat','quantity':'2.0','quantityUnit':'g','dailyValuePercent':'15.7'},"
                + "{'nutrientName':'Sodium','quantity':'2.5'},{'nutrientName':'Protein','quantity':'3','quantityUnit':'g','dailyValuePercent':'0'},"
                + "{'nutrientName':'Calories from Fat','quantity':'20.0'},{'nutrientName':'ServingSize-InGrams','quantity':'40'},"
                + "{'nutrientName':'Caffeine','quantity':'0.0','quantityUnit':'mg','dailyValuePercent':'0.0'}");
        serve(bars);
        signIn("ann@example.com");
        for (int i = 0; i < sugars.length; i++) {
            ProductActivity activity = nutrition("900" + i);
            TextView teaspoons = activity.findViewById(R.id.sugarsTeaSpoonValue);
            // Hidden teaspoon text is INVISIBLE, not GONE.
            assertEquals(sugars[i][2] == null ? View.INVISIBLE : View.VISIBLE, teaspoons.getVisibility());
            if (sugars[i][2] != null)
                assertEquals(sugars[i][2], teaspoons.getText().toString());
            if (i == 0)
                waitFor(() -> teaspoons.getCurrentTextColor() == activity.getResources().getColor(R.color.valdador_grey));
        }
        ProductActivity activity = nutrition("9010");
        // 2.0 g prints as 2g and 15.7 percent as 15. Sodium, with no unit, prints 2.5 with a
        // trailing space and dashes for its daily value and percent. Protein, with a zero daily
        // value, prints a dash but keeps its percent sign, and calories from fat drops the .0.
        assertEquals(Arrays.asList("Servings Per Container 2.5", "2g", "15", "%", "2.5 ", "-", "-", "3g", "-", "%", "Calories from Fat 20"),
                texts(activity, R.id.servingsPerContainer, R.id.totalFatValue, R.id.totalFatDailyValue, R.id.totalFatPercent, R.id.sodiumValue,
                        R.id.sodiumDailyValue, R.id.sodiumPercent, R.id.proteinValue, R.id.proteinDailyValue, R.id.proteinPercent, R.id.caloriesFromFat));
        ViewGroup facts = activity.findViewById(R.id.nutrition_facts);
        View added = facts.getChildAt(facts.getChildCount() - 1);
        // With zero quantity and zero daily value, caffeine is appended with both of those views
        // hidden.
        assertEquals(Arrays.asList("Caffeine"), texts(added, R.id.nutritionName));
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(added.findViewById(R.id.nutritionQuantity).getVisibility(),
                added.findViewById(R.id.nutritionPercent).getVisibility()));
        // The child before it is not an appended fact row, so caffeine is the only fact appended
        // and the serving weight fact adds none.
        assertEquals(null, facts.getChildAt(facts.getChildCount() - 2).findViewById(R.id.nutritionName));

        activity = openProduct("9010");
        // After swapping to ingredients and then to nutrition, the turn-page button leaves the
        // back stack empty.
        activity.swapFragment(new IngredientsFragment());
        activity.swapFragment(new NutritionFragment());
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.nutrition_turn_page);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Restarts the server with these products added to its data.
     */
    private void serve(String... products) throws IOException {
        // The stock data is read from the resource on every call, so each serve starts from the
        // unchanged products.
        String data = new String(ApiServer.class.getResourceAsStream("/api-data.json").readAllBytes(), StandardCharsets.UTF_8);
        server.stop();
        // New products go in front of the existing ones by replacing the array's opening text, so
        // the resource must contain it with exactly that spacing. Single quotes become double
        // quotes only after joining, so product strings can't hold apostrophes.
        server = ApiServer.start(ApiServer.PORT, data.replace("\"products\": [", "\"products\": [" + String.join(",", products).replace('\'', '"') + ","));
    }

    private static String bar(String gtin, String servings, String facts) {
        // servings is spliced in raw: "null" gives a JSON null, while a quoted value gives a
        // string.
        return "{'gtin':'" + gtin + "','name':'Bar','brand':'Test','category':'Bars','ingredients':'oats','servingsPerContainer':"
                + servings + ",'servingSize':'1 bar','nutritionFacts':[" + facts + "]}";
    }

    private static ProductActivity nutrition(String gtin) throws InterruptedException {
        ProductActivity activity = openProduct(gtin);
        click(activity, R.id.product_overview_navigation_nutrition);
        return activity;
    }

    private static List<String> texts(Object parent, int... ids) {
        // Accepts a view, or a product activity whose decor view is then searched; any other
        // object fails the cast.
        View root = parent instanceof View ? (View) parent : ((ProductActivity) parent).getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        for (int id : ids)
            texts.add(((TextView) root.findViewById(id)).getText().toString());
        return texts;
    }

    private static int imageOf(ProductActivity activity, int id) {
        // Returns the resource id the drawable was created from, as recorded by Robolectric.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Puts another user on the server with its own token and a single rating, so that product's
     * votes include it.
     */
    private void rate(String email, String gtin, double rate) {
        ApiServer.User other = new ApiServer.User();
        other.email = email;
        other.token = "token-" + email;
        other.ratings.put(gtin, rate);
        server.users.put(email, other);
    }

    private static Fragment shown(ProductActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.product_fragments);
    }

    private static void click(ProductActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs work posted by the click, such as fragment transactions,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ProductActivity activity, int id) {
        return texts(activity, id).get(0);
    }
}
