/*
 * Connects LandingFragment's layout to its fields and tap handlers. inject stores the sign-in row
 * and the two link texts in login, goToTerms and goToPolicy. It then gives the Facebook, sign-up
 * and tour buttons debounced listeners that call the matching method on the target. reset nulls
 * the three stored views so the fragment keeps no references to a discarded view hierarchy.
 */
package com.valdador.valdador.activity.welcome;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;

public class LandingFragment$$ViewInjector<T extends com.valdador.valdador.activity.welcome.LandingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.already_layout, "field 'login'");
    // castView casts to the field's declared type, here RelativeLayout; a view of another class
    // under this id fails with an exception naming the field.
    target.login = finder.castView(view, R.id.already_layout, "field 'login'");
    view = finder.findRequiredView(source, R.id.sign_terms, "field 'goToTerms'");
    target.goToTerms = finder.castView(view, R.id.sign_terms, "field 'goToTerms'");
    view = finder.findRequiredView(source, R.id.sign_privacy, "field 'goToPolicy'");
    target.goToPolicy = finder.castView(view, R.id.sign_privacy, "field 'goToPolicy'");
    view = finder.findRequiredView(source, R.id.signin_fb_button, "method 'onFacebookClick'");
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a quick double tap starts one action.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onFacebookClick();
        }
      });
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'onSignUpClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSignUpClick();
        }
      });
    view = finder.findRequiredView(source, R.id.take_the_tour, "method 'onTourClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onTourClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.login = null;
    target.goToTerms = null;
    target.goToPolicy = null;
  }
}
