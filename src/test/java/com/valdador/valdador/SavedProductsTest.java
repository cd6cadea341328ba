/*
 * Drives the favorites and history screens through one shared scenario. Each test signs in a user
 * and passes that user's server-side list to run. run seeds the list, launches the screen twice
 * and checks that the second launch keeps showing the first result until a refresh is forced.
 * names reads the row titles back out of the ListView once its adapter is set.
 */
package com.valdador.valdador;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.valdador.activity.favorites.FavoritesActivity;
import com.valdador.valdador.activity.history.HistoryActivity;
import com.valdador.valdador.activity.product.ProductActivity;
import com.valdador.valdador.model.ProductModel;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 16 and 17: favorites and history lists, from cache or server, pull to refresh, a row opens its product.
 */
public class SavedProductsTest extends AppTest {

    @Test
    public void favoritesListRefreshAndOpen() throws Exception {
        // signIn returns the server-side user, so adding to its list changes what the server
        // answers from then on.
        run(FavoritesActivity.class, R.id.favorites_list, R.id.favorites_some_layout, signIn("ann@example.com").favorites);
    }

    @Test
    public void historyListRefreshAndOpen() throws Exception {
        run(HistoryActivity.class, R.id.history_list, R.id.history_some_layout, signIn("ann@example.com").history);
    }

    /**
     * The screen lists the server's products; opened again it shows the cached list until pulled to
     * refresh; a tapped row opens its product.
     */
    private void run(Class<? extends Activity> screen, int listId, int layoutId, List<String> onServer) throws Exception {
        onServer.add("4012345000023");
        assertEquals(Arrays.asList("Plain Oat Flakes"), names(launch(screen), listId));

        // Inserting at index 0 makes the new product the first row after a refresh, which is why
        // the expected order below is Salted Peanuts, then Plain Oat Flakes.
        onServer.add(0, "4012345000061");
        Activity again = launch(screen);
        // Still one row although the server now holds two: the second launch shows the cached
        // list.
        assertEquals(Arrays.asList("Plain Oat Flakes"), names(again, listId));

        SwipeRefreshLayout layout = (SwipeRefreshLayout) again.findViewById(layoutId);
        // The refresh listener is read from the private mListener field and called directly
        // instead of simulating a swipe; if that field is absent, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        ListView list = (ListView) again.findViewById(listId);
        // Waits for both the second row and the end of the spinner, so the names check below does
        // not read a half-finished reload.
        waitFor(() -> list.getCount() == 2 && !layout.isRefreshing());
        assertEquals(Arrays.asList("Salted Peanuts", "Plain Oat Flakes"), names(again, listId));

        // Row 0 is the newest product after the refresh, so the opened product must be Salted
        // Peanuts.
        shadowOf(list).performItemClick(0);
        Intent next = awaitStarted(again);
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Salted Peanuts", ((ProductModel) next.getSerializableExtra("product")).name);
    }

    private static List<String> names(Activity activity, int listId) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        // populateItems needs an adapter, so the loop waits for one before reading rows.
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        // Only the child views laid out by populateItems are read, so the result lists rows as
        // shown on screen.
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.product_alternatives_row_name)).getText().toString();
        return Arrays.asList(names);
    }
}
