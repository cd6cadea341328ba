/*
 * Launch screen that shows the main layout without a title bar, records a "Splash" screen view,
 * then after a 600 ms delay opens ScanningActivity if a user is signed in or WelcomeActivity
 * otherwise. The delayed Runnable is posted in onStart and removed in onStop, so leaving the
 * screen before the delay ends cancels the navigation.
 */
package com.valdador.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorActivity;
import com.valdador.valdador.activity.scanning.ScanningActivity;
import com.valdador.valdador.activity.welcome.WelcomeActivity;
import com.valdador.valdador.analytics.event.ScreenViewEvent;

public class SplashActivity extends ValdadorActivity {
	
	private static final String TAG = SplashActivity.class.getSimpleName();
	
	private Handler handler = new Handler();
	private Runnable initialize = new Runnable() {

		@Override
		public void run() {
			// Sign-in state is checked when the delay ends, not when the screen opens.
			if (getValdador().isSignedIn()) {
				Intent intent = new Intent(SplashActivity.this, ScanningActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		postEvent(new ScreenViewEvent("Splash"));
		// Each onStart posts a fresh delay, so returning to the screen restarts the 600 ms wait.
		handler.postDelayed(initialize, 600);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(initialize);
	}

}
