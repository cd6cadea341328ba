/*
 * Binds the alternatives list view in a layout to the fragment's list field, failing with the
 * field description if the id is missing, and clears the field again on reset.
 */
package com.valdador.valdador.activity.product;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class AlternativesFragment$$ViewInjector<T extends AlternativesFragment> implements ButterKnife.Injector<T> {
      @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_alternatives_list, "field 'list'");
    target.list = finder.castView(view, R.id.product_alternatives_list, "field 'list'");
  }

  @Override public void reset(T target) {
    target.list = null;
  }
}
