/*
 * Base fragment that is registered on the event bus only while resumed. It forwards toasts,
 * progress, navigation, failure handling, event posting and product fetches to its host activity.
 * onResume clears, and onPause sets, the application's paused-before-focus-loss flag, which the
 * host reports with each window focus change.
 */
package com.valdador.valdador.activity.common;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.valdador.valdador.Valdador;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.mixpanel.MixpanelAdapter;
import com.valdador.valdador.util.ValdadorBus;
import com.valdador.valdador.util.Tuple;

import java.io.Serializable;

import retrofit.RetrofitError;

/**
 * Base fragment that delegates most work to its host. The host must be an ValdadorFragmentActivity,
 * or getValdadorActivity throws ClassCastException.
 */
public class ValdadorFragment extends Fragment implements Serializable {

    @SuppressWarnings("unused")
	private static final String TAG = ValdadorFragment.class.getSimpleName();

    @Override
    public void onResume() {
        super.onResume();
        Valdador.getInstance().setPausedBeforeWindowLostFocus(false);
        // Registration is tied to onResume and onPause, so bus events posted while the fragment is
        // paused are not delivered to it.
        ValdadorBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set as the fragment pauses, so the focus loss that follows counts as caused by the app.
        Valdador.getInstance().setPausedBeforeWindowLostFocus(true);
        ValdadorBus.getInstance().unregister(this);
    }

    public View setup(View view) {
        // Binds this fragment's annotated views inside view, and returns that same view so the
        // call can be chained.
        ButterKnife.inject(this, view);

        // Mixpanel notifications and surveys are shown only on Ice Cream Sandwich or later, and
        // only when a Mixpanel user exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && MixpanelAdapter.getInstance().getMixpanelUser() != null) {
            MixpanelAdapter.getInstance().getMixpanelUser().getPeople().showNotificationIfAvailable(getValdadorActivity());
            MixpanelAdapter.getInstance().getMixpanelUser().getPeople().showSurveyIfAvailable(getValdadorActivity());
        }
        return view;
    }

    public ValdadorFragmentActivity getValdadorActivity() {
        return (ValdadorFragmentActivity)getActivity();
    }

    public Valdador getValdador() {
        // Goes through the host, so it throws if called while the fragment is detached and
        // getActivity returns null.
        return (Valdador)getValdadorActivity().getApplicationContext();
    }

    public void fetchProduct(String gtin) {
        getValdadorActivity().fetchProduct(gtin);
    }

    public void makeToast(String message) {
        getValdadorActivity().makeToast(message);
    }

    public void makeToast(int messageId) {
        getValdadorActivity().makeToast(messageId);
    }

    public void showProgress() {
        getValdadorActivity().showProgress();
    }

    public void hideProgress() {
        // Skipped when the fragment is not attached, so a network callback that arrives after the
        // fragment is removed does nothing.
        if (isAdded()) {
            getValdadorActivity().hideProgress();
        }
    }

    public void handleIntent(Class<? extends Activity> target, Tuple<String, Serializable>... objects) {
        getValdadorActivity().handleIntent(target, objects);
    }

    public void handleCleanIntent(Class<? extends Activity> target, Tuple<String, Serializable>... objects) {
        getValdadorActivity().handleCleanIntent(target, objects);
    }

    public void handleFailure(RetrofitError retrofitError) {
        getValdadorActivity().handleFailure(retrofitError);
    }

    /**
     * A ScreenViewEvent held with static type Object arrives here and reaches the host's Object
     * overload, which skips screen tracking.
     */
    public void postEvent(Object object) {
        getValdadorActivity().postEvent(object);
    }

    public void postEvent(ScreenViewEvent event) {
        getValdadorActivity().postEvent(event);
    }
}
