/*
 * Wires SignInFragment to its layout. The login button and the email and password inputs are
 * looked up, cast and stored in the target's fields. The Facebook button gets a debounced listener
 * that calls onFacebookClick. reset nulls the three fields; the login button's own click listener
 * is set by the fragment, not here.
 */
package com.valdador.valdador.activity.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;

public class SignInFragment$$ViewInjector<T extends com.valdador.valdador.activity.welcome.SignInFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_button, "field 'login'");
    // castView fails with an exception naming the field if the view under login_button is not a
    // Button.
    target.login = finder.castView(view, R.id.login_button, "field 'login'");
    view = finder.findRequiredView(source, R.id.login_input, "field 'email'");
    target.email = finder.castView(view, R.id.login_input, "field 'email'");
    view = finder.findRequiredView(source, R.id.password_input, "field 'password'");
    target.password = finder.castView(view, R.id.password_input, "field 'password'");
    view = finder.findRequiredView(source, R.id.login_fb_button, "method 'onFacebookClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onFacebookClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.login = null;
    target.email = null;
    target.password = null;
  }
}
