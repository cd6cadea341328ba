/*
 * Runs the camera barcode scanner and turns each decoded code into a product lookup. The scanner
 * view sits in the preview frame under a control overlay. Its preview is shown on resume or when
 * the window regains focus, and released on pause or on a focus loss without a pause. Each result
 * stops the preview and fetches the product by its code: success opens ProductActivity with the
 * product, a 404 offers to add the product, and other errors report the failure and restart the
 * preview. Otto @Subscribe methods handle camera readiness and window focus events.
 */
package com.valdador.valdador.activity.scanning;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.google.zxing.Result;
import com.valdador.valdador.R;
import com.valdador.valdador.Settings;
import com.valdador.valdador.activity.AddProductActivity;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.product.ProductActivity;
import com.valdador.valdador.analytics.event.ScreenViewEvent;
import com.valdador.valdador.analytics.event.product.ScanEvent;
import com.valdador.valdador.dialogs.YesNoDialog;
import com.valdador.valdador.model.ProductModel;
import com.valdador.valdador.rest.valdador.Product;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.rest.valdador.common.RestError;
import com.valdador.valdador.util.Tuple;
import com.valdador.valdador.util.WindowFocusChangeEvent;
import com.valdador.valdador.util.scanner.CameraPreview;
import com.valdador.valdador.util.scanner.ZXingScannerView;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScanningFragment extends ValdadorFragment
	implements ZXingScannerView.ResultHandler
{
	private static final String TAG = ScanningFragment.class.getSimpleName();
	@InjectView(R.id.scan_preview) FrameLayout previewFrame;
	private ZXingScannerView scannerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		View view = super.setup(inflater.inflate(R.layout.scanning_fragment, container, false));
		super.setup(view);

		// Created once per view; obtain, release and the lookup callbacks all act on this same
		// instance.
		scannerView = new ZXingScannerView(getActivity());
		previewFrame.addView(scannerView);

		// Inflated with no parent and added after the scanner view, so the controls fill the frame
		// and draw over the camera preview.
		View viewControl = LayoutInflater.from(getValdadorActivity())
			.inflate(R.layout.scanning_fragment_controls, null);
		ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams
			(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		previewFrame.addView(viewControl, layoutParamsControl);
		return view;
	}

	@Subscribe
	public void onCameraEvent(CameraPreview.CameraEvent event) {
		// Camera readiness only switches the scanner view between its ready and loading displays.
		if (event.ready)
			scannerView.setReady();
		else scannerView.setLoading();
	}

	@Override
	public void onStart() {
		super.onStart();
		postEvent(new ScreenViewEvent("Scan"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume registers this fragment as the result handler again and shows the preview.
		obtain();
	}

	@Override
	public void handleResult(Result rawResult) {
		// The decoded barcode text is used directly as the gtin.
		scanProduct(rawResult.getText());
	}

	@Override
	public void onPause() {
		super.onPause();
		release();
	}

	private void obtain() {
		scannerView.setResultHandler(this);
		scannerView.showPreview();
	}

	private void release() {
		scannerView.releasePreview();
	}

	@Subscribe
	public void onWindowFocusChangeEvent(WindowFocusChangeEvent event) {
		// A focus loss caused by a pause is skipped here because onPause already releases; any
		// other focus loss releases and also hides the preview.
		if (event.hasFocus) {
			obtain();
		} else if (!event.activityPaused) {
			release();
			scannerView.hidePreview();
		}
	}

	private void scanProduct(final String gtin) {
		showProgress();
		// The preview stays stopped during the lookup; success releases it, the generic error
		// branch restarts it, and a 404 leaves it to the dialog.
		scannerView.stopPreview();
		ValdadorRestAdapter.getInstance().create(Product.class)
			.get(gtin, new Callback<ProductModel>() {
				@Override
				public void success(ProductModel product, Response response) {
					hideProgress();
					scannerView.releasePreview();
					postEvent(new ScanEvent(gtin, "Found"));
					// Only lookups that find a product count toward the scan count.
					Settings.getInstance().incrementScanCount();
					handleIntent(ProductActivity.class, new Tuple<>("product",
						product));
				}

				@Override
				public void failure(RetrofitError error) {
					hideProgress();
					// RestError.isNull guards the getResponse call; only a 404 status takes the
					// not-found path, and any other status or error takes the generic branch.
					if (!RestError.isNull(error) &&
						(error.getResponse().getStatus() == 404))
					{
						postEvent(new ScanEvent(gtin, "Not Found"));
						showNotFoundDialog(gtin);
					} else {
						postEvent(new ScanEvent(gtin, "Error"));
						handleFailure(error);
						// Restarted so the user can scan again after the error.
						scannerView.startPreview();
					}
				}
			});
	}

	public void showNotFoundDialog(final String gtin) {
		new YesNoDialog(
			getValdadorActivity(),
			"Not found!",
			getString(R.string.product_not_found),
			"I'm a helper!",
			"No thanks!",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Declining restarts the preview. Accepting opens AddProductActivity with the
					// scanned code under "barcode" and leaves the preview stopped. Any other
					// button does nothing.
					switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							scannerView.startPreview();
							return;
						case DialogInterface.BUTTON_POSITIVE:
							handleIntent(AddProductActivity.class, new Tuple<>("barcode", gtin));
					}
				}
			}
		).builder.show();
	}
}
