/*
 * Binds the scan_preview frame into ScanningFragment.previewFrame through ButterKnife's Finder,
 * which fails if the id is missing or the view is not a FrameLayout; reset clears the field again.
 */
package com.valdador.valdador.activity.scanning;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.valdador.valdador.R;

public class ScanningFragment$$ViewInjector<T extends ScanningFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.scan_preview, "field 'previewFrame'");
    target.previewFrame = finder.castView(view, R.id.scan_preview, "field 'previewFrame'");
  }

  @Override public void reset(T target) {
    target.previewFrame = null;
  }
}
