/*
 * Lists the triggers a product has, loading them from the product service each time the fragment
 * resumes. onCreateView wires the preferences link and the back button, and attaches an empty
 * TriggerAdapter to the list. onResume logs a view event, shows progress and requests the triggers
 * for the product's gtin. The response selects one of three exclusive displays: the "up to you"
 * message, the preferences link when no triggers came back, or the list filled through the
 * adapter.
 */
package com.valdador.valdador.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.preferences.PreferencesActivity;
import com.valdador.valdador.activity.product.common.ProductFragment;
import com.valdador.valdador.adapter.TriggerAdapter;
import com.valdador.valdador.analytics.event.product.ProductViewEvent;
import com.valdador.valdador.model.TriggerModel;
import com.valdador.valdador.model.wrapper.TriggersWrapper;
import com.valdador.valdador.rest.valdador.Product;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TriggersFragment extends ProductFragment {
	private static final String TAG = TriggersFragment.class.getSimpleName();

	@InjectView(R.id.product_triggers_list) ListView triggerList;
	@InjectView(R.id.product_triggers_up_to_you) TextView upToYouView;
	@InjectView(R.id.product_triggers_go_to_preferences) TextView
																								goToPreferencesView;
	@InjectView(R.id.product_triggers_back) ImageButton goBack;

	TriggerAdapter triggerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.setup(inflater.inflate(R.layout.product_triggers, container, false));
		super.setup(view);
		goToPreferencesView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleIntent(PreferencesActivity.class);
			}
		});
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getProductActivity().backToInitialFragment();
			}
		});
		// Uses the application context rather than the activity; the adapter is created once per
		// view and refilled later through swap.
		triggerAdapter = new TriggerAdapter(getActivity()
			.getApplicationContext(), R.layout.product_triggers_row);
		triggerList.setAdapter(triggerAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		postEvent(new ProductViewEvent("Triggers"));

		// The request repeats on every resume, so coming back from preferences fetches the
		// triggers again.
		showProgress();
		ValdadorRestAdapter.getInstance().create(Product.class)
										.triggers(product.gtin, new Callback<TriggersWrapper>() {
											@Override
											public void success(TriggersWrapper triggersWrapper, Response response) {
												hideProgress();
												List<TriggerModel> triggers = triggersWrapper.triggers;
												// "up_to_you" takes priority over the trigger count,
												// so even a non-empty list stays hidden; equals is
												// called on goodForYou, so that field must not be
												// null.
												if (product.goodForYou.equals("up_to_you")) {
													upToYouView.setVisibility(View.VISIBLE);
													goToPreferencesView.setVisibility(View.GONE);
													triggerList.setVisibility(View.GONE);
												} else if (triggers.size() == 0) {
													upToYouView.setVisibility(View.GONE);
													goToPreferencesView.setVisibility(View.VISIBLE);
													triggerList.setVisibility(View.GONE);
												} else {
													upToYouView.setVisibility(View.GONE);
													goToPreferencesView.setVisibility(View.GONE);
													triggerList.setVisibility(View.VISIBLE);
													// Only this branch loads the adapter, so the other
													// two leave whatever it held before hidden.
													triggerAdapter.swap(triggers);
												}
											}

											@Override
											public void failure(RetrofitError error) {
												handleFailure(error);
											}
										});
	}
}
