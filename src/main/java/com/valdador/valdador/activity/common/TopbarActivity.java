/*
 * Base for screens that share a custom title bar of five navigation buttons. onCreate requests the
 * custom-title window feature; a subclass then calls setup with its own button key, which installs
 * the bar layout, injects the buttons, wires each one to open its screen through handleIntent and
 * highlights the button matching the key. The order matters: the feature request precedes setting
 * content, and the bar must be installed before injection finds its buttons.
 */
package com.valdador.valdador.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.favorites.FavoritesActivity;
import com.valdador.valdador.activity.history.HistoryActivity;
import com.valdador.valdador.activity.menu.MenuActivity;
import com.valdador.valdador.activity.preferences.PreferencesActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class TopbarActivity extends ValdadorFragmentActivity {

	private static final String TAG = TopbarActivity.class.getSimpleName();

	@InjectView(R.id.general_topbar_favorites) Button favoritesButton;
	@InjectView(R.id.general_topbar_preferences) Button preferencesButton;
	@InjectView(R.id.general_topbar_scanning) Button scanningButton;
	@InjectView(R.id.general_topbar_history) Button historyButton;
	@InjectView(R.id.general_topbar_menu) Button menuButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature request before content is set on the window.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	public void setup(int buttonKey) {
		// The custom title layout can only be installed once the feature was requested and the
		// content view set, so subclasses call setup after that.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.general_topbar);
		// Injection runs after the bar layout is in the window, otherwise the required button
		// lookups fail.
		ButterKnife.inject(this);

		// Keys 101 to 105 identify the buttons; buttonKey is matched against them. Map order does
		// not matter, since each entry is handled on its own.
		HashMap<Integer, TopbarItemSetting> buttons = new HashMap<>();
		buttons.put(101, new TopbarItemSetting(favoritesButton, R.drawable.topbar_favorites_selected, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleIntent(FavoritesActivity.class);
			}
		}));
		buttons.put(102, new TopbarItemSetting(preferencesButton, R.drawable.topbar_preferences_selected, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleIntent(PreferencesActivity.class);
			}
		}));
		buttons.put(104, new TopbarItemSetting(historyButton, R.drawable.topbar_history_selected, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleIntent(HistoryActivity.class);
			}
		}));
		buttons.put(105, new TopbarItemSetting(menuButton, R.drawable.topbar_menu_selected, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleIntent(MenuActivity.class);
			}
		}));
		buttons.put(103, new TopbarItemSetting(scanningButton, R.drawable.topbar_scanning_selected, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleIntent(ScanningActivity.class);
			}
		}));

		// Every button gets its listener whatever buttonKey is, so the bar stays fully navigable.
		for (Map.Entry<Integer, TopbarItemSetting> item : buttons.entrySet()) {
			item.getValue().button.setOnClickListener(item.getValue().listener);
		}

		// A key outside 101 to 105, such as 0, leaves all buttons unhighlighted but still wired.
		if (buttons.containsKey(buttonKey)) {
			TopbarItemSetting item = buttons.get(buttonKey);
			// Key 103, the scanning button, gets its own selected background; the other four share
			// one.
			item.button.setBackgroundResource(buttonKey == 103 ? R.drawable.topbar_selected_scan : R.drawable.topbar_selected_item);
			item.button.setTextColor(Color.WHITE);
			// Replaces the button's top icon with its selected version, e.g.
			// topbar_history_selected for key 104.
			item.button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(item.drawable), null, null);
		}
	}

	/**
	 * Groups a button with its selected icon and its click listener.
	 */
	private static class TopbarItemSetting {
		Button button;
		int drawable;
		View.OnClickListener listener;

		public TopbarItemSetting(Button button, int drawable, View.OnClickListener listener) {
			this.button = button;
			this.drawable = drawable;
			this.listener = listener;
		}
	}
}
