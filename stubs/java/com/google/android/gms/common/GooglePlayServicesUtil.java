package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for Google Play services' availability check: Play services is installed and up to
 * date on this phone, so the check reports SUCCESS. The error helpers act on the codes Play
 * services defines (1 missing, 2 update required, 3 disabled, 9 invalid).
 */
public final class GooglePlayServicesUtil {
    private static final String PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    /**
     * The dialog's button starts the fix for the error; null when the user cannot fix it.
     */
    public static Dialog getErrorDialog(final int errorCode, final Activity activity, final int requestCode) {
        if (!isUserRecoverableError(errorCode)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("This app needs Google Play services (error " + errorCode + ").")
                .setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(zzbc(errorCode), requestCode);
                    }
                })
                .create();
    }

    /**
     * The intent that fixes the error: Play services' settings when it is disabled, else its store
     * page; null when the user cannot fix it.
     */
    public static Intent zzbc(int errorCode) {
        if (errorCode == 3) {
            return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + PACKAGE));
        }
        return isUserRecoverableError(errorCode)
                ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE)) : null;
    }
}
