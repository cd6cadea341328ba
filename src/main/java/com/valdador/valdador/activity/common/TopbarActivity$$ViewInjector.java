/*
 * Binds the five top-bar buttons of a TopbarActivity to their views by resource id, and clears
 * them again. inject looks up each view with findRequiredView, which fails with the quoted field
 * description when the id is not in the layout, then casts it to the field's type. reset sets all
 * five fields back to null.
 */
package com.valdador.valdador.activity.common;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class TopbarActivity$$ViewInjector<T extends TopbarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source must already contain the top-bar layout, since every one of these lookups is
    // required.
    view = (View) finder.findRequiredView(source, R.id.general_topbar_favorites, "field 'favoritesButton'");
    target.favoritesButton = finder.castView(view, R.id.general_topbar_favorites, "field 'favoritesButton'");
    view = (View) finder.findRequiredView(source, R.id.general_topbar_preferences, "field 'preferencesButton'");
    target.preferencesButton = finder.castView(view, R.id.general_topbar_preferences, "field 'preferencesButton'");
    view = (View) finder.findRequiredView(source, R.id.general_topbar_scanning, "field 'scanningButton'");
    target.scanningButton = finder.castView(view, R.id.general_topbar_scanning, "field 'scanningButton'");
    view = (View) finder.findRequiredView(source, R.id.general_topbar_history, "field 'historyButton'");
    target.historyButton = finder.castView(view, R.id.general_topbar_history, "field 'historyButton'");
    view = (View) finder.findRequiredView(source, R.id.general_topbar_menu, "field 'menuButton'");
    target.menuButton = finder.castView(view, R.id.general_topbar_menu, "field 'menuButton'");
  }

  /**
   * Drops the references to the injected buttons.
   */
  @Override public void reset(T target) {
    target.favoritesButton = null;
    target.preferencesButton = null;
    target.scanningButton = null;
    target.historyButton = null;
    target.menuButton = null;
  }
}
