/*
 * Binds the notifications checkbox from the layout into SettingsFragment's notificationsCheckbox
 * field on inject, requiring the view to exist, and sets the field back to null on reset so the
 * fragment no longer refers to the view.
 */
package com.valdador.valdador.activity.menu;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_settings_notifications_checkbox, "field 'notificationsCheckbox'");
    target.notificationsCheckbox = finder.castView(view, R.id.menu_settings_notifications_checkbox, "field 'notificationsCheckbox'");
  }

  @Override public void reset(T target) {
    target.notificationsCheckbox = null;
  }
}
