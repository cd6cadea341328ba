/*
 * Binds the ingredients text view to the fragment's field and attaches a debounced click listener
 * to the back control that calls goBack. A missing id fails with the quoted description. reset
 * clears the text field but leaves the listener on the view.
 */
package com.valdador.valdador.activity.product;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;

public class IngredientsFragment$$ViewInjector<T extends IngredientsFragment> implements ButterKnife.Injector<T> {
      @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_ingredients_text, "field 'ingredientsText'");
    target.ingredientsText = finder.castView(view, R.id.product_ingredients_text, "field 'ingredientsText'");
    view = finder.findRequiredView(source, R.id.product_ingredients_back, "method 'goBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0) {
          target.goBack();
        }
      });
  }

  @Override public void reset(T target) {
    target.ingredientsText = null;
  }
}
