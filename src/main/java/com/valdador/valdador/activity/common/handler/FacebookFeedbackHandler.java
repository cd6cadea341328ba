package com.valdador.valdador.activity.common.handler;

import android.content.Intent;
import android.net.Uri;

import com.valdador.valdador.activity.common.ValdadorActivity;
import com.valdador.valdador.util.branch.BranchUtils;

import io.branch.referral.BranchError;

/**
 * Shares the app on Facebook: opens Facebook's web share page with a referral link of the
 * "Facebook" channel.
 */
public class FacebookFeedbackHandler extends ValdadorHandler {

	private static final String TAG = FacebookFeedbackHandler.class.getSimpleName();

	public FacebookFeedbackHandler(ValdadorActivity activity) {
		super(activity);
	}

	/**
	 * The link is built asynchronously; on error the fixed link of the e-mail share is used.
	 */
	public void shareValdador() {
		BranchUtils.getReferralLink(activity, "Facebook", new BranchUtils.LinkCreateListener() {
			@Override
			public void onSuccess(String url) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url))));
			}

			@Override
			public void onError(BranchError error) {
				onSuccess("https://www.shop.example");
			}
		});
	}
}
