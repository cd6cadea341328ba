/*
 * Binds the five rating-screen views from a layout into RatingFragment's package-visible fields,
 * and clears them again. inject looks up each id through ButterKnife's Finder, where
 * findRequiredView fails when the id is absent. castView then converts the view to the field's
 * declared type. reset nulls the same fields, so the fragment keeps no view references after
 * teardown.
 */
package com.valdador.valdador.activity.product;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class RatingFragment$$ViewInjector<T extends RatingFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted field description is only used in the error the Finder raises when an id is missing
   * or the view has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.product_rating_brand, "field 'brand'");
    target.brand = finder.castView(view, R.id.product_rating_brand, "field 'brand'");
    view = (View) finder.findRequiredView(source, R.id.product_rating_name, "field 'name'");
    target.name = finder.castView(view, R.id.product_rating_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.product_rating_ratingbar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.product_rating_ratingbar, "field 'ratingBar'");
    view = (View) finder.findRequiredView(source, R.id.product_rating_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.product_rating_submit, "field 'submit'");
    view = (View) finder.findRequiredView(source, R.id.product_rating_be_first, "field 'beFirst'");
    target.beFirst = finder.castView(view, R.id.product_rating_be_first, "field 'beFirst'");
  }

  /**
   * Must null every field assigned in inject; a field added there but not here would keep its view
   * after reset.
   */
  @Override public void reset(T target) {
    target.brand = null;
    target.name = null;
    target.ratingBar = null;
    target.submit = null;
    target.beFirst = null;
  }
}
