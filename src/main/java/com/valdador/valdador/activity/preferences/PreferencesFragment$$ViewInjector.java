/*
 * Fills PreferencesFragment's three view fields through ButterKnife's Injector. inject finds each
 * required view by id in the source, casts it to the field's type and assigns it. reset sets the
 * same three fields back to null so the fragment no longer holds those views.
 */
package com.valdador.valdador.activity.preferences;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class PreferencesFragment$$ViewInjector<T extends com.valdador.valdador.activity.preferences.PreferencesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so the inflated
    // layout must contain all three ids.
    view = (View) finder.findRequiredView(source, R.id.preferences_list_layout, "field 'layout'");
    target.layout = (SwipeRefreshLayout) finder.castView(view, R.id.preferences_list_layout, "field 'layout'");
    view = (View) finder.findRequiredView(source, R.id.preferences_list, "field 'list'");
    target.list = (ListView) finder.castView(view, R.id.preferences_list, "field 'list'");
    view = (View) finder.findRequiredView(source, R.id.preferences_go_to_wish_list, "field 'goToWishList'");
    target.goToWishList = (TextView) finder.castView(view, R.id.preferences_go_to_wish_list, "field 'goToWishList'");
  }

  @Override public void reset(T target) {
    target.layout = null;
    target.list = null;
    target.goToWishList = null;
  }
}
