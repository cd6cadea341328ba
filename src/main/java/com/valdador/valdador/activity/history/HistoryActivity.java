/*
 * Shows the history screen once its layout is set. onCreate sets the layout, then calls setup;
 * each onStart calls showInitialFragment(false). The two overrides answer the base class with a
 * new HistoryFragment and the id of the container view that holds it.
 */
package com.valdador.valdador.activity.history;

import android.os.Bundle;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.common.TopbarActivity;

/**
 * Hosts the history screen; its first fragment is a HistoryFragment, placed in
 * R.id.history_fragments.
 */
public class HistoryActivity extends TopbarActivity {

    private static final String TAG = HistoryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes before setup and onStart because it holds R.id.history_fragments, the
        // view the fragments are placed in.
        setContentView(R.layout.history);
        setup(104);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showInitialFragment(false);
    }

    @Override
    protected ValdadorFragment initInitialFragment() {
        // Each call returns a new instance; the base class decides when to call it.
        return new HistoryFragment();
    }

    @Override
    protected int getFragmentsContainer() {
        return R.id.history_fragments;
    }

}
