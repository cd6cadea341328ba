/*
 * Binds AddProductActivity's views for ButterKnife. inject first lets the TopbarActivity injector
 * bind its own views, then looks up the three photo buttons by id and casts them into the target's
 * fields, and hooks the send button to onSendPhotosClick. reset clears the three fields after the
 * parent reset.
 */
package com.valdador.valdador.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.TopbarActivity$$ViewInjector;

public class AddProductActivity$$ViewInjector<T extends AddProductActivity> extends TopbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.package_photo_button, "field 'packageButton'");
    target.packageButton = finder.castView(view, R.id.package_photo_button, "field 'packageButton'");
    view = finder.findRequiredView(source, R.id.ingredients_photo_button, "field 'ingredientsButton'");
    target.ingredientsButton = finder.castView(view, R.id.ingredients_photo_button, "field 'ingredientsButton'");
    view = finder.findRequiredView(source, R.id.nutrition_photo_button, "field 'nutritionButton'");
    target.nutritionButton = finder.castView(view, R.id.nutrition_photo_button, "field 'nutritionButton'");
    view = finder.findRequiredView(source, R.id.send_photos, "method 'onSendPhotosClick'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap calls onSendPhotosClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSendPhotosClick();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.packageButton = null;
    target.ingredientsButton = null;
    target.nutritionButton = null;
  }
}
