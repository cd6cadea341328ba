/*
 * Handles incoming GCM intents on the IntentService worker thread. It classifies each intent by
 * message type and turns send errors, server-side deletions and regular messages carrying an
 * "mp_message" extra into one status-bar notification, then releases the wake lock held by
 * GcmBroadcastReceiver. sendNotification takes the title from the "title" extra and branches on
 * the "type" extra. Rate and share types get action buttons that open StartActivity, "new
 * preference" opens StartActivity with a preferences marker, and anything else opens
 * SplashActivity. Every notification is posted under id 1, so a new one replaces the previous one.
 */
package com.valdador.valdador.util.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valdador.client.activity.SplashActivity;
import com.valdador.client.activity.StartActivity;
import com.valdador.valdador.R;

public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        // The name passed to IntentService becomes the name of its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);
        Bundle extras = intent.getExtras();
        // An intent whose extras bundle is empty posts nothing and goes straight to releasing the
        // wake lock.
        if (!extras.isEmpty()) {
            switch (messageType) {
                case GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR:
                    sendNotification("Send error: " + extras.toString(), extras);
                    break;
                case GoogleCloudMessaging.MESSAGE_TYPE_DELETED:
                    sendNotification("Deleted messages on server: " + extras.toString(), extras);
                    break;
                // If it's a regular GCM message, do some work.
                case GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE:
                    // A regular message without an "mp_message" extra is dropped silently; its
                    // other extras are not shown.
                    if (extras.containsKey("mp_message")) {
                        sendNotification(intent.getExtras().getString("mp_message"), extras);
                    }
                    break;
                default:
                    break;
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Put the GCM message into a notification and post it.
     */
    private void sendNotification(String msg, Bundle extras) {

        String title;

        // Falls back to the fixed title only when the "title" extra is absent; an empty string is
        // kept as the title.
        if (extras.getString("title") == null) {
            title = "valdador";
        } else {
            title = extras.getString("title");
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon))
                .setContentTitle(title)
                .setContentText(msg);
        // Only the last two branches assign this, so rate and share notifications get no content
        // intent and no auto-cancel; tapping them acts only through their buttons.
        Intent resultIntent;
        String extraType = extras.getString("type");
        // The null check comes first so a missing "type" extra falls through to the default branch
        // instead of throwing.
        if (extraType != null && extraType.equals("rate app")) {
            Intent closeIntent = prepareRateIntent("close");
            Intent openIntent = prepareRateIntent("open");
            // Both buttons use request code 12345 with FLAG_UPDATE_CURRENT, but they remain
            // separate PendingIntents because their intents differ in action ("open" vs "close"),
            // which Intent.filterEquals compares while ignoring extras.
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .addAction(R.drawable.ic_thumbs_up_light,
                            "Rate", PendingIntent.getActivity(this, 12345, openIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .addAction(R.drawable.ic_accept_light,
                            "Already rated", PendingIntent.getActivity(this, 12345, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (extraType != null && extraType.equals("share app")) {
            Intent emailIntent = prepareShareIntent("email");
            Intent facebookIntent = prepareShareIntent("facebook");
            Intent twitterIntent = prepareShareIntent("twitter");

            // Three buttons share request code 12345; the "email", "facebook" and "twitter"
            // actions keep their PendingIntents distinct.
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .addAction(R.drawable.ic_envelope_light,
                            "Email", PendingIntent.getActivity(this, 12345, emailIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .addAction(R.drawable.ic_facebook_light,
                            "Share", PendingIntent.getActivity(this, 12345, facebookIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .addAction(R.drawable.ic_twitter_light,
                            "Tweet", PendingIntent.getActivity(this, 12345, twitterIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else if (extraType != null && extraType.equals("new preference")) {
            resultIntent = new Intent(this, StartActivity.class);
            resultIntent.putExtras(extras);
            resultIntent.putExtra("NOTIFICATION_TYPE", "NOTIFICATION_TYPE_PREFERENCES");
            // The id stored here matches the fixed id passed to notify below.
            resultIntent.putExtra("NOTIFICATION_ID", 1);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later "new preference" notification
            // overwrites the extras of the earlier pending intent, not a second copy.
            mBuilder.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            resultIntent = new Intent(this, SplashActivity.class);
            resultIntent.putExtras(extras);
            mBuilder.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The constant id 1 makes every message type share one notification slot.
        mNotificationManager.notify(1, mBuilder.build());
    }

    private int getNotificationIcon() {
        // Devices at Lollipop or newer get the white icon variant; older ones use the regular
        // icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_white : R.drawable.icon;
    }

    private Intent prepareRateIntent(String action) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra("NOTIFICATION_TYPE", "NOTIFICATION_TYPE_RATE_APP");
        intent.putExtra("NOTIFICATION_ID", 1);

        // The action is what separates the intents built by this helper, since their extras are
        // identical.
        intent.setAction(action);
        return intent;
    }

    private Intent prepareShareIntent(String action) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra("NOTIFICATION_TYPE", "NOTIFICATION_TYPE_SHARE_APP");
        intent.putExtra("NOTIFICATION_ID", 1);

        intent.setAction(action);
        return intent;
    }
}
