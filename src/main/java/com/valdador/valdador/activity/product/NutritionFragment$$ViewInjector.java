/*
 * Binds a NutritionFragment to its inflated layout. inject looks up the scroll view, the facts
 * container and the two serving text views by id, casts each one into the matching field, and
 * connects the turn-page view to onTurnPageClick through a debouncing click listener. reset clears
 * those four fields again.
 */
package com.valdador.valdador.activity.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdador.valdador.R;

public class NutritionFragment$$ViewInjector<T extends com.valdador.valdador.activity.product.NutritionFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when an id is absent, and the quoted text names the field in that
        // failure. The target fields are written directly, so they must stay accessible from this
        // package.
        view = finder.findRequiredView(source, R.id.nutrition_scroll, "field 'scroll'");
        target.scroll = finder.castView(view, R.id.nutrition_scroll, "field 'scroll'");
        view = finder.findRequiredView(source, R.id.nutrition_facts, "field 'facts'");
        target.facts = finder.castView(view, R.id.nutrition_facts, "field 'facts'");
        view = finder.findRequiredView(source, R.id.servingsPerContainer, "field 'servingsPerContainer'");
        target.servingsPerContainer = finder.castView(view, R.id.servingsPerContainer, "field 'servingsPerContainer'");
        view = finder.findRequiredView(source, R.id.servingSize, "field 'servingSize'");
        target.servingSize = finder.castView(view, R.id.servingSize, "field 'servingSize'");
        view = finder.findRequiredView(source, R.id.nutrition_turn_page, "method 'onTurnPageClick'");
        // The anonymous listener keeps target and calls onTurnPageClick through it, so clicks
        // reach the fragment that was injected.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onTurnPageClick();
                }
            });
    }

    /**
     * Only the field references are dropped; the click listener set in inject stays on its view.
     */
    @Override public void reset(T target) {
        target.scroll = null;
        target.facts = null;
        target.servingsPerContainer = null;
        target.servingSize = null;
    }
}
