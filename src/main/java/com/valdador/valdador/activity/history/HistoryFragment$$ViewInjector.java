/*
 * Binds and unbinds the two views a HistoryFragment uses. inject looks up the swipe layout and the
 * list by id in the given source and assigns them to the target's fields, and reset sets both back
 * to null.
 */
package com.valdador.valdador.activity.history;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class HistoryFragment$$ViewInjector<T extends com.valdador.valdador.activity.history.HistoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup fails with an error naming the field if the id is missing or the view has the
    // wrong type.
    view = (View) finder.findRequiredView(source, R.id.history_some_layout, "field 'layout'");
    target.layout = (SwipeRefreshLayout) finder.castView(view, R.id.history_some_layout, "field 'layout'");
    view = (View) finder.findRequiredView(source, R.id.history_list, "field 'list'");
    target.list = (ListView) finder.castView(view, R.id.history_list, "field 'list'");
  }

  @Override public void reset(T target) {
    // Once reset has run, the fragment's layout and list are null until the next inject.
    target.layout = null;
    target.list = null;
  }
}
