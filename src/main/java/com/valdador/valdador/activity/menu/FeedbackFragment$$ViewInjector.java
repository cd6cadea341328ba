/*
 * Binds the single mail link text of a FeedbackFragment: inject finds it by id in the source and
 * assigns it, failing with an error naming the field if it is missing or is not a TextView, and
 * reset sets it back to null.
 */
package com.valdador.valdador.activity.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class FeedbackFragment$$ViewInjector<T extends com.valdador.valdador.activity.menu.FeedbackFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.menu_feedback_link, "field 'mailLink'");
    target.mailLink = (TextView) finder.castView(view, R.id.menu_feedback_link, "field 'mailLink'");
  }

  @Override public void reset(T target) {
    target.mailLink = null;
  }
}
