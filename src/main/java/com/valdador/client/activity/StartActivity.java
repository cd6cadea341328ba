package com.valdador.client.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valdador.valdador.activity.common.ValdadorActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.activity.welcome.WelcomeActivity;

/**
 * Start for notification taps. Passes the tap's action and extras on to the first screen for the
 * user's sign-in state, whose NotificationHandler acts on them, then finishes.
 */
public class StartActivity extends ValdadorActivity {

	private static final String TAG = StartActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, getValdador().isSignedIn() ? ScanningActivity.class : WelcomeActivity.class);
		intent.setAction(getIntent().getAction());
		if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
		startActivity(intent);
		finish();
	}
}
