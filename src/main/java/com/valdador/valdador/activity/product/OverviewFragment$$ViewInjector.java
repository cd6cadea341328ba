/*
 * Binds the product overview layout to OverviewFragment. inject looks up each view by id in
 * source, casts it to the field's type and stores it on the target. For clickable views it also
 * attaches a debouncing listener that forwards the click to the fragment's handler method. reset
 * undoes only the field assignments, so inject must run before any bound field is used. The rate,
 * ingredients, verdict and nutrition handlers are bound without fields, so reset has nothing to
 * clear for them.
 */
package com.valdador.valdador.activity.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;

public class OverviewFragment$$ViewInjector<T extends OverviewFragment> implements ButterKnife.Injector<T> {
    /**
     * Bindings run in the order written, and findRequiredView throws an exception naming the
     * quoted field or method when the id is missing from source. One missing view therefore stops
     * every binding after it. The quoted text feeds that message and the cast error messages.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.product_overview_brand, "field 'brand'");
        target.brand = finder.castView(view, R.id.product_overview_brand, "field 'brand'");
        view = finder.findRequiredView(source, R.id.product_overview_name, "field 'name'");
        target.name = finder.castView(view, R.id.product_overview_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.product_overview_image, "field 'image'");
        target.image = finder.castView(view, R.id.product_overview_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.product_overview_verdict_text, "field 'verdictText'");
        target.verdictText = finder.castView(view, R.id.product_overview_verdict_text, "field 'verdictText'");
        view = finder.findRequiredView(source, R.id.product_overview_verdict_image, "field 'verdictImage'");
        target.verdictImage = finder.castView(view, R.id.product_overview_verdict_image, "field 'verdictImage'");
        view = finder.findRequiredView(source, R.id.product_overview_rating, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.product_overview_rating, "field 'ratingBar'");
        // The favorite view is both stored and clickable, so its description names both the field
        // and the method. castParam hands the clicked view to onFavoriteClick as a Button and
        // fails with a message naming that method if the view is not a Button.
        view = finder.findRequiredView(source, R.id.product_overview_navigation_favorite, "field 'favorite' and method 'onFavoriteClick'");
        target.favorite = finder.castView(view, R.id.product_overview_navigation_favorite, "field 'favorite'");
        // DebouncingOnClickListener drops a click that arrives before the previous click has been
        // released on the main thread, so a quick double tap calls the handler once.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onFavoriteClick(
                finder.<android.widget.Button>castParam(p0, "doClick", 0, "onFavoriteClick", 0)
              );
            }
          });
        view = finder.findRequiredView(source, R.id.product_overview_votes, "field 'votes'");
        target.votes = finder.castView(view, R.id.product_overview_votes, "field 'votes'");
        view = finder.findRequiredView(source, R.id.product_overview_nongmo, "field 'nonGmo'");
        target.nonGmo = finder.castView(view, R.id.product_overview_nongmo, "field 'nonGmo'");
        view = finder.findRequiredView(source, R.id.product_alternatives_overview_list, "field 'alternativesList'");
        target.alternativesList = finder.castView(view, R.id.product_alternatives_overview_list, "field 'alternativesList'");
        view = finder.findRequiredView(source, R.id.product_alternatives_none, "field 'alternativesNone'");
        target.alternativesNone = finder.castView(view, R.id.product_alternatives_none, "field 'alternativesNone'");
        // alternativesMore is stored, and its handler takes no argument, so the clicked view is
        // not passed on.
        view = finder.findRequiredView(source, R.id.product_alternatives_overview_more, "field 'alternativesMore' and method 'onMoreAlternativesClick'");
        target.alternativesMore = finder.castView(view, R.id.product_alternatives_overview_more, "field 'alternativesMore'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onMoreAlternativesClick(
                );
            }
          });
        // logWithUp is bound here only as a field; OverviewFragment attaches its own click
        // listener to it when rendering.
        view = finder.findRequiredView(source, R.id.product_overview_jawbone, "field 'logWithUp'");
        target.logWithUp = finder.castView(view, R.id.product_overview_jawbone, "field 'logWithUp'");
        // The rate, ingredients, verdict and nutrition views are looked up only to attach
        // listeners and are not kept, since the fragment has no field for them.
        view = finder.findRequiredView(source, R.id.product_overview_navigation_rate, "method 'onRateClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onRateClick(
                );
            }
          });
        view = finder.findRequiredView(source, R.id.product_overview_navigation_ingredients, "method 'onIngredientsClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onIngredientsClick(
                finder.<android.widget.Button>castParam(p0, "doClick", 0, "onIngredientsClick", 0)
              );
            }
          });
        view = finder.findRequiredView(source, R.id.product_overview_verdict, "method 'onTriggersClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onTriggersClick(
                );
            }
          });
        view = finder.findRequiredView(source, R.id.product_overview_navigation_nutrition, "method 'onNutritionClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.onNutritionClick(
                finder.<android.widget.Button>castParam(p0, "doClick", 0, "onNutritionClick", 0)
              );
            }
          });
      }

  /**
   * Clears the thirteen stored view references so the fragment keeps no views after reset.
   * Listeners already attached to those views are left in place.
   */
  @Override public void reset(T target) {
    target.brand = null;
    target.name = null;
    target.image = null;
    target.verdictText = null;
    target.verdictImage = null;
    target.ratingBar = null;
    target.favorite = null;
    target.votes = null;
    target.nonGmo = null;
    target.alternativesList = null;
    target.alternativesNone = null;
    target.alternativesMore = null;
    target.logWithUp = null;
  }
}
