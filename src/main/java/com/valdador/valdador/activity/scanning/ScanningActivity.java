/*
 * Hosts the barcode scanner. onCreate sets the scanning layout, passes 103 to TopbarActivity's
 * setup, and shows ScanningFragment as the initial fragment in the scanning_fragments container.
 */
package com.valdador.valdador.activity.scanning;

import android.os.Bundle;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorFragment;
import com.valdador.valdador.activity.common.TopbarActivity;

public class ScanningActivity extends TopbarActivity {
	private static final String TAG = ScanningActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.scanning);
		super.setup(103);
		showInitialFragment(false);
	}

	@Override
	protected ValdadorFragment initInitialFragment() {
		return new ScanningFragment();
	}

	@Override
	protected int getFragmentsContainer() {
		return R.id.scanning_fragments;
	}
}
