/*
 * Binds the sign-up fragment's five text fields and its create button from an inflated view
 * hierarchy through the ButterKnife finder, and clears those fields again on reset. Because
 * findRequiredView throws when an id is absent, inject only succeeds on a source whose layout
 * holds all six views.
 */
package com.valdador.valdador.activity.welcome;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;

public class SignUpFragment$$ViewInjector<T extends SignUpFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name_edittext, "field 'firstName'");
    target.firstName = (EditText) finder.castView(view, R.id.first_name_edittext, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.last_name_edittext, "field 'lastName'");
    target.lastName = (EditText) finder.castView(view, R.id.last_name_edittext, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.email_edittext, "field 'email'");
    target.email = (EditText) finder.castView(view, R.id.email_edittext, "field 'email'");
    view = finder.findRequiredView(source, R.id.password_edittext, "field 'password'");
    target.password = (EditText) finder.castView(view, R.id.password_edittext, "field 'password'");
    view = finder.findRequiredView(source, R.id.confirm_password_edittext, "field 'confirmPassword'");
    target.confirmPassword = (EditText) finder.castView(view, R.id.confirm_password_edittext, "field 'confirmPassword'");
    // The button is looked up but never stored on the target; its debouncing listener ignores
    // repeat clicks in quick succession and forwards one click to onCreateClick.
    view = finder.findRequiredView(source, R.id.create_button, "method 'onCreateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCreateClick();
      }
    });
  }

  /**
   * Only the five EditText references are nulled; the click listener set in inject stays on the
   * button.
   */
  @Override public void reset(T target) {
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.password = null;
    target.confirmPassword = null;
  }
}
