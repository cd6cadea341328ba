/*
 * Fills WishListFragment's list field and wires the submit button to onSubmitClick through
 * ButterKnife. inject finds each required view by id, and reset clears only listView because the
 * button is not stored in a field.
 */
package com.valdador.valdador.activity.preferences;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;

public class WishListFragment$$ViewInjector<T extends com.valdador.valdador.activity.preferences.WishListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.preferences_requests_list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.preferences_requests_list, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.preferences_requests_submit, "method 'onSubmitClick'");
    // DebouncingOnClickListener ignores a click that follows a handled one too closely, so a quick
    // double tap triggers one submit.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubmitClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
