package io.branch.referral;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Branch referral SDK's link builder: the link is made locally, an https URL on
 * a made-up link domain carrying the channel, feature and parameters as URL-encoded query
 * parameters. Like the SDK, the listener is called later on the main thread.
 */
public class BranchShortLinkBuilder {
    private final Uri.Builder link = Uri.parse("https://link.branch.example/").buildUpon();

    public BranchShortLinkBuilder(Context context) {
    }

    public BranchShortLinkBuilder setChannel(String channel) {
        return addParameters("channel", channel);
    }

    public BranchShortLinkBuilder setFeature(String feature) {
        return addParameters("feature", feature);
    }

    public BranchShortLinkBuilder addParameters(String key, String value) {
        link.appendQueryParameter(key, value);
        return this;
    }

    /**
     * Fails, as the SDK does, when Branch has not been set up.
     */
    public void generateShortUrl(final Branch.BranchLinkCreateListener callback) {
        final String url = link.build().toString();
        final BranchError error = Branch.getInstance() == null ? new BranchError("Trouble initializing Branch.") : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLinkCreate(error == null ? url : null, error);
            }
        });
    }
}
