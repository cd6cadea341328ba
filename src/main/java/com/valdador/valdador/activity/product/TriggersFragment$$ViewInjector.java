/*
 * Binds the triggers screen's list, two message views and back button into TriggersFragment's
 * fields, using ButterKnife's Finder. findRequiredView fails on a missing id, and castView
 * converts each view to the field's type. reset nulls those four fields again.
 */
package com.valdador.valdador.activity.product;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class TriggersFragment$$ViewInjector<T extends TriggersFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted description only appears in the error raised when an id is missing or the view
   * cannot be cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.product_triggers_list, "field 'triggerList'");
    target.triggerList = finder.castView(view, R.id.product_triggers_list, "field 'triggerList'");
    view = (View) finder.findRequiredView(source, R.id.product_triggers_up_to_you, "field 'upToYouView'");
    target.upToYouView = finder.castView(view, R.id.product_triggers_up_to_you, "field 'upToYouView'");
    view = (View) finder.findRequiredView(source, R.id.product_triggers_go_to_preferences, "field 'goToPreferencesView'");
    target.goToPreferencesView = finder.castView(view, R.id.product_triggers_go_to_preferences, "field 'goToPreferencesView'");
    view = (View) finder.findRequiredView(source, R.id.product_triggers_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.product_triggers_back, "field 'goBack'");
  }

  /**
   * Must clear exactly the fields assigned in inject.
   */
  @Override public void reset(T target) {
    target.triggerList = null;
    target.upToYouView = null;
    target.goToPreferencesView = null;
    target.goBack = null;
  }
}
