/*
 * Shows a checkbox that mirrors and edits the shared notifications preference in Settings, and
 * logs a Settings screen view each time the fragment starts.
 */
package com.valdador.valdador.activity.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.Settings;
import com.valdador.valdador.activity.menu.common.MenuFragment;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class SettingsFragment extends MenuFragment {

    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Filled by SettingsFragment$$ViewInjector; it is null until injected and again after reset.
     */
    @InjectView(R.id.menu_settings_notifications_checkbox)
    CheckBox notificationsCheckbox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.menu_settings, container, false);
        page = setup(page);
        setup(page);

        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back to Settings.
        notificationsCheckbox.setChecked(Settings.getInstance().getNotifications());
        notificationsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved at once; there is no separate save step or undo.
                Settings.getInstance().setNotifications(isChecked);
            }
        });

        return page;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(new ScreenViewEvent("Settings"));
    }
}
