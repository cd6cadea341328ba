/*
 * Binds the tour fragment's ViewPager from the given source through the ButterKnife finder,
 * throwing if the id is missing, and nulls the reference on reset.
 */
package com.valdador.valdador.activity.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class TourFragment$$ViewInjector<T extends TourFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_tour_viewpager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.welcome_tour_viewpager, "field 'pager'");
  }

  @Override public void reset(T target) {
    target.pager = null;
  }
}
