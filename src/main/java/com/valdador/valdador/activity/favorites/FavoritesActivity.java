/*
 * Hosts the favorites screen: it sets the favorites layout as its content, then on every start
 * asks the TopbarActivity base to show its initial fragment, which this class supplies as a new
 * FavoritesFragment placed in the favorites_fragments container.
 */
package com.valdador.valdador.activity.favorites;

import android.os.Bundle;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.common.TopbarActivity;

public class FavoritesActivity extends TopbarActivity {

    private static final String TAG = FavoritesActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorites);
        setup(101);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showInitialFragment(false);
    }

    @Override
    protected ValdadorFragment initInitialFragment() {
        return new FavoritesFragment();
    }

    @Override
    protected int getFragmentsContainer() {
        return R.id.favorites_fragments;
    }

}
