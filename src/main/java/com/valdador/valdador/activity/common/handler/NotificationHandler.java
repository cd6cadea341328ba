/*
 * Acts on the intent that opened the activity from a notification. On resume, unless the activity
 * is the starting one, handleNotifications reads the NOTIFICATION_TYPE extra, removes it so a
 * later resume does not handle it again, cancels the notification by NOTIFICATION_ID, and
 * dispatches to the rate, share or preferences handler, which read the intent action. The rate and
 * share flows start with request codes 1001 and 1002, and onActivityResult shows a thank-you
 * dialog when they return. The handlers return false when they launch a flow and true otherwise.
 */
package com.valdador.valdador.activity.common.handler;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorActivity;
import com.valdador.valdador.activity.preferences.PreferencesActivity;
import com.valdador.valdador.analytics.event.FeedbackEvent;
import com.valdador.valdador.analytics.event.NotificationEvent;
import com.valdador.valdador.dialogs.SimpleDialog;

public class NotificationHandler extends ValdadorHandler {

	private static final String TAG = NotificationHandler.class.getSimpleName();

	public NotificationHandler(ValdadorActivity activity) {
		super(activity);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The starting activity is left out here.
		if (!activity.isThisStartingActivity()) handleNotifications();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public boolean handleNotifications() {
		// getIntent() returns the activity's current intent, so a removed extra stays removed for
		// later resumes.
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {

			Log.e(TAG, "some extras!");
			String type = extras.getString("NOTIFICATION_TYPE");
			if (type != null) {
				Log.e(TAG, "Type: " + type);
				// remove extra
				getActivity().getIntent().removeExtra("NOTIFICATION_TYPE");
				// cancel notification
				NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				// With no NOTIFICATION_ID extra, id 0 is cancelled.
				manager.cancel(getActivity().getIntent().getIntExtra("NOTIFICATION_ID", 0));

				if (type.equals("NOTIFICATION_TYPE_RATE_APP")) {
					return handleRateNotification();
				} else if (type.equals("NOTIFICATION_TYPE_SHARE_APP")) {
					return handleShareNotification();
				} else if (type.equals("NOTIFICATION_TYPE_PREFERENCES")) {
					return handlePreferencesNotification();
				}
			}
		}
		// Reached with no extras, no type, or an unrecognised type; nothing is launched.
		return true;
	}

	private boolean handlePreferencesNotification() {
		boolean result = false;
		// Only signed-in users are sent to preferences; signed-out users get true and nothing
		// opens.
		if (activity.getValdador().isSignedIn()) {
			activity.handleIntent(PreferencesActivity.class);
		} else {
			result = true;
		}
		return result;
	}

	private boolean handleRateNotification() {
		boolean result = false;
		// Only the action "open" starts rating with code 1001; any other action counts as closing
		// and shows an informational dialog.
		if (activity.getIntent().getAction().equals("open")) {
			getActivity().postEvent(new NotificationEvent("Open", "Rate"));
			getActivity().rateValdador(1001);
		} else {
			getActivity().postEvent(new NotificationEvent("Close", "Rate"));
			new SimpleDialog(getActivity(), R.string.notification_rate_close_title,
					R.string.notification_rate_close_message).builder.show();
			result = true;
		}
		return result;
	}

	private boolean handleShareNotification() {
		boolean result = false;
		String type = getActivity().getIntent().getAction();
		// The action picks the share channel; email goes through an activity with request code
		// 1002, while Facebook and Twitter use their feedback handlers.
		if (type.equals("email")) {
			getActivity().postEvent(new NotificationEvent("Email", "Share"));
			getActivity().postEvent(new FeedbackEvent("Share", "Notification"));
			getActivity().shareValdador(1002);
		} else if (type.equals("facebook")) {
			getActivity().postEvent(new NotificationEvent("Facebook", "Share"));
			getActivity().getFacebookFeedbackHandler().shareValdador();
		} else if (type.equals("twitter")) {
			getActivity().postEvent(new NotificationEvent("Twitter", "Share"));
			getActivity().getTwitterFeedbackHandler().shareValdador();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The dialog appears whatever resultCode the rate or share activity returned.
		if (requestCode == 1001) {
			new SimpleDialog(getActivity(), R.string.notification_rate_open_title,
					R.string.notification_rate_open_message).builder.show();
		} else if (requestCode == 1002) {
			new SimpleDialog(getActivity(), R.string.notification_share_thanks_title,
					R.string.notification_share_thanks_message).builder.show();
		}
	}
}
