/*
 * Hosts the menu fragments in the menu_fragments container, starting from MainFragment unless the
 * launching intent carries a serialized ValdadorFragment under "fragment", which is shown instead.
 */
package com.valdador.valdador.activity.menu;

import android.os.Bundle;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.common.TopbarActivity;

public class MenuActivity extends TopbarActivity {

    private static final String TAG = MenuActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
        super.setup(105);

        // The extra is null when the intent carries none, and that selects the default initial
        // fragment.
        ValdadorFragment fragment = (ValdadorFragment) getIntent().getSerializableExtra("fragment");
        if (fragment == null) {
            showInitialFragment(false);
        }
        else {
            performSwap(fragment, false);
        }
    }

    /**
     * Supplies the fragment that showInitialFragment displays when no fragment extra is given.
     */
    @Override
    protected ValdadorFragment initInitialFragment() {
        return new MainFragment();
    }

    @Override
    protected int getFragmentsContainer() {
        return R.id.menu_fragments;
    }
}
