/*
 * Wakeful broadcast receiver whose only action on any received intent is logging an error-level
 * message; it starts no service and does no other work.
 */
package com.valdador.valdador.util.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class CloseBroadcastReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = CloseBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive!!");
    }
}
