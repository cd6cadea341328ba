/*
 * Shows a product's name and brand with a rating bar, and lets the user submit a rating once.
 * onStart logs a view event and renders from the product held by the hosting activity. render
 * picks a submit mode when userRate is 0; otherwise it shows a read-only mode with the user's
 * earlier rating and a back button. Submitting sends the bar's value to the rating service. On
 * success it updates the shared product in place, refreshes the history and favorites downloads,
 * and returns to the initial fragment.
 */
package com.valdador.valdador.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.product.common.ProductFragment;
import com.valdador.valdador.analytics.event.product.ProductViewEvent;
import com.valdador.valdador.analytics.event.product.RateProductEvent;
import com.valdador.valdador.model.RatingModel;
import com.valdador.valdador.rest.valdador.Rating;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.util.download.FavoritesDownloadManager;
import com.valdador.valdador.util.download.HistoryDownloadManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RatingFragment extends ProductFragment {
	private static final String TAG = RatingFragment.class.getSimpleName();

	@InjectView(R.id.product_rating_brand) TextView brand;
	@InjectView(R.id.product_rating_name) TextView name;
	@InjectView(R.id.product_rating_ratingbar) RatingBar ratingBar;
	@InjectView(R.id.product_rating_submit) Button submit;
	@InjectView(R.id.product_rating_be_first) TextView beFirst;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		// setup loads product from the activity, which render reads in onStart.
		View view = super.setup(inflater.inflate(R.layout.product_rating, container, false));
		super.setup(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		postEvent(new ProductViewEvent("Rating"));
		// Runs on every start, so the listeners and visibility are rebuilt from the product's
		// current userRate and rateCount.
		render();
	}

	private void render() {
		name.setText(product.name);
		brand.setText(product.brand.name);
		ratingBar.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The submit button appears only after the user touches the bar, and only while no
				// rating exists; returning false lets the RatingBar still handle the touch and
				// change its value.
				if (product.userRate == 0) submit.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// A rateCount of 0 means nobody has rated yet, so the "be first" prompt is shown.
		if (product.rateCount == 0) {
			beFirst.setVisibility(View.VISIBLE);
		} else {
			beFirst.setVisibility(View.GONE);
		}

		if (product.userRate == 0) {
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					rateProduct();
				}
			});
		} else {
			// Already rated: the button is relabelled to go back and shown at once, and the bar
			// shows the stored rating as a fixed indicator.
			submit.setText(R.string.back);
			submit.setVisibility(View.VISIBLE);
			// This view is looked up in the activity, not in the fragment's own layout.
			getProductActivity().findViewById(R.id.product_rating_already_voted)
								 .setVisibility(View.VISIBLE);
			ratingBar.setRating(product.userRate);
			ratingBar.setIsIndicator(true);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getProductActivity().backToInitialFragment();
				}
			});
		}
	}

	private void rateProduct() {
		showProgress();
		// Kept final so the callback reports and stores the value that was actually submitted.
		final float rating = ratingBar.getRating();

		ValdadorRestAdapter.getInstance().create(Rating.class)
						.create(new Rating
							.Params(product.gtin, new Double(rating)),
							new Callback<RatingModel>() {
			@Override
			public void success(RatingModel model, Response response) {
				hideProgress();
				postEvent(new RateProductEvent(product.gtin, rating));
				// rate comes from the server response, while userRate keeps the local bar value
				// cast to int, so a bar value of 3.5 is stored as 3; a nonzero userRate makes
				// render choose the read-only mode next time.
				product.rate = new Float(model.rate);
				product.userRate = (int) rating;
				product.rateCount++;
				// Both download managers are told to refresh once the rating has been stored on
				// the product.
				HistoryDownloadManager.getInstance().refresh();
				FavoritesDownloadManager.getInstance().refresh();
				makeToast(getString(R.string.thanks_for_rating));
				getProductActivity().backToInitialFragment(true);
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure the product fields stay untouched and the error goes to the shared
				// handleFailure.
				handleFailure(error);
			}
		});
	}
}
