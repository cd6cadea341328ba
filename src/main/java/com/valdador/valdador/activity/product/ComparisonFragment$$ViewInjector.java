/*
 * Wires the comparison fragment to its layout. It looks up each required view by id, casts it to
 * the field's declared type and assigns it. It then attaches debounced click listeners to the two
 * product panels, which call onProductAClick and onProductBClick. A missing id makes the lookup
 * fail with the field or method description given. reset nulls only the view fields; the click
 * listeners stay on the views.
 */
package com.valdador.valdador.activity.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;

public class ComparisonFragment$$ViewInjector<T extends ComparisonFragment> implements ButterKnife.Injector<T> {
      @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the failure message, to name what needed this id.
    view = finder.findRequiredView(source, R.id.product_comparison_a_brand, "field 'productABrand'");
    target.productABrand = finder.castView(view, R.id.product_comparison_a_brand, "field 'productABrand'");
    view = finder.findRequiredView(source, R.id.product_comparison_a_name, "field 'productAName'");
    target.productAName = finder.castView(view, R.id.product_comparison_a_name, "field 'productAName'");
    view = finder.findRequiredView(source, R.id.product_comparison_a_rating, "field 'productARating'");
    target.productARating = finder.castView(view, R.id.product_comparison_a_rating, "field 'productARating'");
    view = finder.findRequiredView(source, R.id.product_comparison_a_votes, "field 'productAVotes'");
    target.productAVotes = finder.castView(view, R.id.product_comparison_a_votes, "field 'productAVotes'");
    view = finder.findRequiredView(source, R.id.product_comparison_b_brand, "field 'productBBrand'");
    target.productBBrand = finder.castView(view, R.id.product_comparison_b_brand, "field 'productBBrand'");
    view = finder.findRequiredView(source, R.id.product_comparison_b_name, "field 'productBName'");
    target.productBName = finder.castView(view, R.id.product_comparison_b_name, "field 'productBName'");
    view = finder.findRequiredView(source, R.id.product_comparison_b_rating, "field 'productBRating'");
    target.productBRating = finder.castView(view, R.id.product_comparison_b_rating, "field 'productBRating'");
    view = finder.findRequiredView(source, R.id.product_comparison_b_votes, "field 'productBVotes'");
    target.productBVotes = finder.castView(view, R.id.product_comparison_b_votes, "field 'productBVotes'");
    view = finder.findRequiredView(source, R.id.product_comparison_nutrition, "field 'nutrition'");
    target.nutrition = finder.castView(view, R.id.product_comparison_nutrition, "field 'nutrition'");
    // Method bindings look up the view but store nothing in the target, so they have no matching
    // line in reset.
    view = finder.findRequiredView(source, R.id.product_comparison_a_layout, "method 'onProductAClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0) {
          target.onProductAClick();
        }
      });
    view = finder.findRequiredView(source, R.id.product_comparison_b_layout, "method 'onProductBClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0) {
          target.onProductBClick();
        }
      });
  }

  /**
   * Drops the view references so the fragment no longer holds the old layout's views.
   */
  @Override public void reset(T target) {
    target.productABrand = null;
    target.productAName = null;
    target.productARating = null;
    target.productAVotes = null;
    target.productBBrand = null;
    target.productBName = null;
    target.productBRating = null;
    target.productBVotes = null;
    target.nutrition = null;
  }
}
