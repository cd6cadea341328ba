/*
 * Binds and unbinds the three views an AboutFragment uses. inject finds the list, the license text
 * and the email text by id in the source and assigns them to the target's fields, and reset clears
 * all three to null.
 */
package com.valdador.valdador.activity.menu;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class AboutFragment$$ViewInjector<T extends com.valdador.valdador.activity.menu.AboutFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup fails with an error naming the field if the id is missing or the view cannot be
    // cast to the field's type.
    view = (View) finder.findRequiredView(source, R.id.menu_about_list, "field 'whatYouCanDo'");
    target.whatYouCanDo = (ListView) finder.castView(view, R.id.menu_about_list, "field 'whatYouCanDo'");
    view = (View) finder.findRequiredView(source, R.id.menu_about_text7, "field 'license'");
    target.license = (TextView) finder.castView(view, R.id.menu_about_text7, "field 'license'");
    view = (View) finder.findRequiredView(source, R.id.menu_about_email, "field 'email'");
    target.email = (TextView) finder.castView(view, R.id.menu_about_email, "field 'email'");
  }

  @Override public void reset(T target) {
    // After reset these fields are null, so the fragment's touch listener and text setup must not
    // use them until the next inject.
    target.whatYouCanDo = null;
    target.license = null;
    target.email = null;
  }
}
