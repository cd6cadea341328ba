/*
 * Base for helpers that receive the host activity's lifecycle callbacks; every hook here is empty,
 * so subclasses override only what they need. The activity given to the constructor is kept in a
 * protected field and returned by getActivity.
 */
package com.valdador.valdador.activity.common.handler;

import android.content.Intent;
import android.os.Bundle;

import com.valdador.valdador.activity.common.ValdadorActivity;

public abstract class ValdadorHandler {

	protected ValdadorActivity activity;

	public ValdadorHandler(ValdadorActivity activity) {
		this.activity = activity;
	}

	public ValdadorActivity getActivity() {
		return activity;
	}

	public void onCreate(Bundle savedInstanceState) {}
	
	public void onPause() {}

	public void onDestroy() {}

	public void onSaveInstanceState(Bundle outState) {}

	public void onResume() {}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onStart() {}
	
	public void onRestart() {}
}
