package com.valdador.valdador.activity.common.handler;

import android.content.Intent;
import android.net.Uri;

import com.valdador.valdador.R;
import com.valdador.valdador.activity.common.ValdadorActivity;
import com.valdador.valdador.util.branch.BranchUtils;

import io.branch.referral.BranchError;

/**
 * Shares the app on Twitter: opens Twitter's web tweet page with the share text and a referral
 * link of the "Twitter" channel.
 */
public class TwitterFeedbackHandler extends ValdadorHandler {

	private static final String TAG = TwitterFeedbackHandler.class.getSimpleName();

	public TwitterFeedbackHandler(ValdadorActivity activity) {
		super(activity);
	}

	/**
	 * The link is built asynchronously; on error the fixed link of the e-mail share is used.
	 */
	public void shareValdador() {
		BranchUtils.getReferralLink(activity, "Twitter", new BranchUtils.LinkCreateListener() {
			@Override
			public void onSuccess(String url) {
				String text = String.format(activity.getString(R.string.sms_share_body), url);
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
			}

			@Override
			public void onError(BranchError error) {
				onSuccess("https://www.shop.example");
			}
		});
	}
}
