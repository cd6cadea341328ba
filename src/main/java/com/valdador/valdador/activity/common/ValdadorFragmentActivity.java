/*
 * Adds single-container fragment navigation to ValdadorActivity. Subclasses name the container id
 * and build the initial fragment, which is created lazily and cached. Every swap replaces the
 * container's content, and swaps with backPress set are added to the back stack under the
 * fragment's simple class name.
 */
package com.valdador.valdador.activity.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public abstract class ValdadorFragmentActivity extends ValdadorActivity {

	private static final String TAG = ValdadorFragmentActivity.class.getSimpleName();

    private ValdadorFragment initialFragment;

    protected abstract int getFragmentsContainer();
    protected abstract ValdadorFragment initInitialFragment();

    protected ValdadorFragment getInitialFragment(boolean forceReinit) {
        // Builds the fragment only on first use or when forceReinit is true; otherwise the cached
        // instance is reused.
        if (forceReinit ||initialFragment == null)
            initialFragment = initInitialFragment();
        return initialFragment;
    }

    protected void performSwap(Fragment fragment, boolean backPress) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getFragmentsContainer(), fragment);
        if (backPress)
            transaction.addToBackStack(fragment.getClass().getSimpleName());

        // Allows a swap after onSaveInstanceState without an exception, but such a swap can be
        // lost if the activity is later restored.
        transaction.commitAllowingStateLoss();

        // Logs the back stack names. A commit is asynchronous, so this swap's entry may not be
        // listed yet.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++)
            Log.d(TAG, getSupportFragmentManager().getBackStackEntryAt(i).getName());
    }

    protected void showInitialFragment(boolean backPress) {
        showInitialFragment(backPress, false);
    }

    protected void showInitialFragment(boolean backPress, boolean forceReinit) {
        performSwap(getInitialFragment(forceReinit), backPress);
    }

    public void swapFragment(Fragment fragment) {
        performSwap(fragment, true);
    }

    public void backToInitialFragment() {
        backToInitialFragment(false);
    }

    public void backToInitialFragment(boolean forceReinit) {
        // The pop is asynchronous and removes every entry. The initial fragment is then shown
        // without a back stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        performSwap(getInitialFragment(forceReinit), false);
    }
}
