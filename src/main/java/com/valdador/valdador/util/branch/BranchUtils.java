/*
 * Creates referral share links through the Branch SDK. Callers choose a channel, either directly
 * or through the SMS and Email shortcuts. The builder adds the "Sharing" feature, the sender's
 * email and the Open Graph title, description and image used for link previews. Link generation is
 * asynchronous, and each callback is turned into exactly one call on the caller's listener.
 */
package com.valdador.valdador.util.branch;

import android.content.Context;

import com.valdador.valdador.Valdador;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.BranchShortLinkBuilder;

public class BranchUtils {

    /**
     * Receives the outcome of one link request: either the short URL or the Branch error, never
     * both.
     */
    public interface LinkCreateListener {
        public void onSuccess(String url);
        public void onError(BranchError error);
    }

    public static void getSmsReferralLink(Context context, final LinkCreateListener listener) {
        getReferralLink(context, "SMS", listener);
    }

    public static void getEmailReferralLink(Context context, final LinkCreateListener listener) {
        getReferralLink(context, "Email", listener);
    }

    /**
     * The channel records which sharing route produced the link. The current user's email is
     * embedded as sharedBy, so a user must be set on Valdador before this is called.
     */
    public static void getReferralLink(Context context, String channel, final LinkCreateListener listener) {
        BranchShortLinkBuilder shortUrlBuilder = new BranchShortLinkBuilder(context)
                .setChannel(channel)
                .setFeature("Sharing")
                .addParameters("sharedBy", Valdador.getInstance().getCurrentUser().email)
                .addParameters("$og_title", "valdador, The Food Ambassador")
                .addParameters("$og_description", "valdador guides you in the jungle of food products and labels. Based on your food preferences (e.g Gluten, MSG,non-GMO, Lactose and more) valdador suggests alternative products that fit your food profile. FREE Android and iPhone app.")
                .addParameters("$og_image_url", "https://www.brand-site.example/src/media/social/facebook-share.jpg");
        // The result arrives later in this callback, so getReferralLink returns before the
        // listener is notified.
        shortUrlBuilder.generateShortUrl(new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    listener.onSuccess(url);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

}
