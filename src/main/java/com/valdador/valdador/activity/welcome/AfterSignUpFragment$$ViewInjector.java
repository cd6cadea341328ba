/*
 * Binds the two buttons of the after-sign-up screen to AfterSignUpFragment's click handlers. Each
 * button gets a DebouncingOnClickListener that calls onScanningClick or onPreferencesClick. No
 * view is stored in a field of the target, so reset has nothing to clear.
 */
package com.valdador.valdador.activity.welcome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;

public class AfterSignUpFragment$$ViewInjector<T extends com.valdador.valdador.activity.welcome.AfterSignUpFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated layout, so the layout must contain
    // both ids. The quoted string names the bound method for that error message.
    view = finder.findRequiredView(source, R.id.welcome_after_sign_up_scanning, "method 'onScanningClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onScanningClick();
        }
      });
    view = finder.findRequiredView(source, R.id.welcome_after_sign_up_preferences, "method 'onPreferencesClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPreferencesClick();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
