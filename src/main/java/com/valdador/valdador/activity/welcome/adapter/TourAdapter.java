/*
 * Builds the tour's pages on demand as centered TextViews. instantiateItem adds each view to the
 * pager's container and returns that same view as the page's key. destroyItem removes it again,
 * and isViewFromObject matches view and key by identity. The page count is the length of PAGES,
 * six.
 */
package com.valdador.valdador.activity.welcome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The tour's pages, one per slide of TourFragment's titles and in the same order. Each page shows
 * its slide's title.
 */
public class TourAdapter extends PagerAdapter {

    private static final String TAG = TourAdapter.class.getSimpleName();

    /**
     * The array's order is the page order. Adding or removing an entry also changes getCount.
     */
    private static final String[] PAGES = { "Scan", "Product", "Triggers", "Preferences", "Compare", "Rate" };

    private Context context;

    public TourAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        // The pager asks only for positions below getCount, so here 0 to 5; position 2, for
        // example, shows "Triggers".
        page.setText(PAGES[position]);
        page.setGravity(Gravity.CENTER);
        // The adapter must add the view itself; the returned object is the key later passed to
        // destroyItem and isViewFromObject.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the TextView that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
