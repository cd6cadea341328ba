/*
 * Binds the menu list view into MainFragment's list field on inject, requiring the view to exist,
 * and sets that field back to null on reset.
 */
package com.valdador.valdador.activity.menu;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class MainFragment$$ViewInjector<T extends MainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_main_list, "field 'list'");
    target.list = finder.castView(view, R.id.menu_main_list, "field 'list'");
  }

  @Override public void reset(T target) {
    target.list = null;
  }
}
