/*
 * Shows the preferences screen once its layout is set, in the same way as the history screen.
 * onCreate sets the layout, then calls setup; each onStart calls showInitialFragment(false). The
 * two overrides give the base class a new PreferencesFragment and the container id that later
 * fragments are swapped into.
 */
package com.valdador.valdador.activity.preferences;

import android.os.Bundle;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.common.TopbarActivity;

/**
 * Hosts the preferences screen; its first fragment is a PreferencesFragment, placed in
 * R.id.preferences_fragments, where the WishListFragment is swapped in.
 */
public class PreferencesActivity extends TopbarActivity {

    private static final String TAG = PreferencesActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes before setup and onStart because it holds R.id.preferences_fragments.
        setContentView(R.layout.preferences);
        setup(102);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showInitialFragment(false);
    }

    @Override
    protected ValdadorFragment initInitialFragment() {
        // Each call returns a new instance; the base class decides when to call it.
        return new PreferencesFragment();
    }

    @Override
    protected int getFragmentsContainer() {
        return R.id.preferences_fragments;
    }

}
