/*
 * Starting from the menu screen, clicks each of the five top-bar buttons in turn and checks which
 * activity each one starts. Along the way it asserts that only the menu button, the current
 * screen's, has white text, and that it has the selected background drawable.
 */
package com.valdador.valdador.activity.common;

import android.graphics.Color;
import android.widget.Button;

import com.valdador.valdador.AppTest;
import com.valdador.valdador.R;
import com.valdador.valdador.activity.favorites.FavoritesActivity;
import com.valdador.valdador.activity.history.HistoryActivity;
import com.valdador.valdador.activity.menu.MenuActivity;
import com.valdador.valdador.activity.preferences.PreferencesActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the top bar's five buttons open their screens; the current screen's button is highlighted.
 */
public class TopbarTest extends AppTest {

    @Test
    public void buttonsOpenTheirScreensAndTheCurrentIsHighlighted() {
        signIn("ann@example.com");
        MenuActivity menu = launch(MenuActivity.class);
        // buttons and screens are parallel arrays, and index 4 is the menu button, the screen
        // under test.
        int[] buttons = { R.id.general_topbar_favorites, R.id.general_topbar_preferences, R.id.general_topbar_scanning,
                R.id.general_topbar_history, R.id.general_topbar_menu };
        Class<?>[] screens = { FavoritesActivity.class, PreferencesActivity.class, ScanningActivity.class,
                HistoryActivity.class, MenuActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            Button button = menu.findViewById(buttons[i]);
            // The message names the screen, so a failure shows which button has the wrong colour;
            // the expected value is true only for i == 4.
            assertEquals(screens[i].getSimpleName(), i == 4, button.getCurrentTextColor() == Color.WHITE);
            button.performClick();
            // The current screen's own button also starts its activity again.
            assertEquals(screens[i].getName(), nextStarted(menu));
        }
        // getCreatedFromResId tells which drawable resource the background was created from.
        assertEquals(R.drawable.topbar_selected_item,
                shadowOf(menu.findViewById(R.id.general_topbar_menu).getBackground()).getCreatedFromResId());
    }
}
