/*
 * Shows a paged tour in the welcome flow and reports which page is viewed. onCreateView gives the
 * pager a TourAdapter and a listener that posts a TourEvent with the page's title whenever a page
 * is selected. onStart posts a screen-view event and a TourEvent for the current page, since
 * ViewPager fires no selection callback for the page it starts on.
 */
package com.valdador.valdador.activity.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.welcome.adapter.TourAdapter;
import com.valdador.valdador.activity.welcome.common.WelcomeFragment;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.event.TourEvent;

public class TourFragment extends WelcomeFragment {

    private static final String TAG = TourFragment.class.getSimpleName();

    @InjectView(R.id.welcome_tour_viewpager) ViewPager pager;

    /**
     * Titles are looked up by page position, so the array needs an entry for every page the
     * adapter supplies. Position 0 maps to "Scan" and position 5 to "Rate".
     */
    private String titles[] = { "Scan", "Product", "Triggers", "Preferences", "Compare", "Rate" };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setup(inflater.inflate(R.layout.welcome_tour, container, false));
        setup(view);

        TourAdapter adapter = new TourAdapter(getWelcomeActivity());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                postEvent(new TourEvent(titles[position]));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        postEvent(new ScreenViewEvent("Tour"));
        postEvent(new TourEvent(titles[pager.getCurrentItem()]));
    }

}
