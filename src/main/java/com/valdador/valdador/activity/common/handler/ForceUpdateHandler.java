/*
 * Checks a server-side update record when the host activity starts or restarts and prompts the
 * user to update. resolveUpdate skips the splash activity and sends the request only while the
 * app-wide resolved flag is unset; it sets the flag right after sending, before any reply, so a
 * later start does not ask again even if the call failed. On success it compares the installed
 * version name with the offered version and shows either a non-cancellable hard dialog or a soft
 * dialog the user can silence for one version. checkPlayServices separately reports whether Google
 * Play services are usable.
 */
package com.valdador.valdador.activity.common.handler;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valdador.client.activity.SplashActivity;
import com.valdador.valdador.R;
import com.valdador.valdador.Settings;
import com.valdador.valdador.activity.common.ValdadorActivity;
import com.valdador.valdador.dialogs.SimpleDialog;
import com.valdador.valdador.dialogs.ThreeDialog;
import com.valdador.valdador.rest.valdador.Application;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForceUpdateHandler extends ValdadorHandler {

	private static final String TAG = ForceUpdateHandler.class.getSimpleName();

	public ForceUpdateHandler(ValdadorActivity activity) {
		super(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
		resolveUpdate();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		resolveUpdate();
	}

	private void resolveUpdate() {		
		// Compares simple class names, so the check is skipped for the splash screen.
		if (!getActivity().getClass().getSimpleName().equals(SplashActivity.class.getSimpleName())) {
			if (!getActivity().getValdador().isUpdateResolved()) {
				// The request is asynchronous; success and failure run later, after the flag below
				// is already set.
				ValdadorRestAdapter.getInstance().create(Application.class).update(new Callback<Application.Update>() {
					@Override
					public void success(Application.Update update, Response response) {
						try {
							// Reads this app's own installed version name to compare against the
							// offered one.
							PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
							String current = pinfo.versionName;
							if (isUpdateVersionNewer(current, update.version)) {
					            Log.e(TAG, String.format("A %s update for %s. Current version: %s, the update version: %s.", update.type, update.platform, current, update.version));
								// Update types other than "hard" and "soft" are logged but show no
								// dialog.
								if (update.type.equals("hard")) {
									showHardUpdateDialog();	
								} else if (update.type.equals("soft")) {
									showSoftUpdateDialog(update.version);
								}
							}
						} catch (PackageManager.NameNotFoundException e) {
							Log.e(TAG, e.getMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						getActivity().handleFailure(error);
					}
				});
				// Set whatever the outcome, so the check happens at most once while the flag stays
				// set.
				getActivity().getValdador().setUpdateResolved(true);
			}
		}
	}
	
    /**
     * Not cancellable, so the dialog can only be left through its single button, which opens the
     * market URI.
     */
    private void showHardUpdateDialog() {
		SimpleDialog dialog = new SimpleDialog(getActivity(), R.string.app_update_hard_title, R.string.app_update_hard_message,
				R.string.app_update_hard_google_play, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Formatting with "%s" turns the market URI into its string form for
						// parsing.
						getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s", getActivity().getValdador().getMarketURI()))));
					}
		});
        dialog.builder.setCancelable(false).show();
    }
    
    private void showSoftUpdateDialog(final String version) {
    	// Shown unless the user chose "never" for this exact version; for example, with "1.2.0"
    	// stored, an offer of "1.3.0" is shown again.
    	if (!Settings.getInstance().getSoftUpdateDisabledForVersion().equals(version)) {
    		ThreeDialog dialog = new ThreeDialog(getActivity(), 
    				R.string.app_update_soft_title, 
    				R.string.app_update_soft_message,
    				R.string.app_update_soft_google_play, 
    				R.string.app_update_soft_remind, 
    				R.string.app_update_soft_never, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						    switch (which) {
						        case DialogInterface.BUTTON_POSITIVE:
						        	getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s", getActivity().getValdador().getMarketURI()))));
						            break;
						        // "Remind" stores nothing, so the dialog returns on the next
						        // check.
						        case DialogInterface.BUTTON_NEUTRAL:
						        	break;
						        case DialogInterface.BUTTON_NEGATIVE:
						        	// Stores the declined version so that version alone is no
						        	// longer offered.
						        	Settings.getInstance().setSoftUpdateDisabledForVersion(version);
						            break;
						    }
						}
					});
            dialog.builder.create().show();
    	}
    }
    
    /**
     * Compares dotted numeric versions part by part over the update's parts. Example: current
     * "1.2-beta" becomes "1.2", and against update "1.2.1" the third part is 1 versus a missing 0,
     * so it returns true. Update "1.2" against current "1.2.5" compares only two equal parts and
     * returns false. Every part must parse as an integer.
     */
    private boolean isUpdateVersionNewer(String current, String update) {
        String[] currents, updates;
        
        // ignore any suffix after '-'
        if (current.contains("-")) current = current.split("-")[0];

        currents = current.split("\\.");
        updates = update.split("\\.");

        // compare part by part, missing current parts count as 0
        for (int i = 0; i < updates.length; i++) {
            int updatePart = Integer.valueOf(updates[i]);
            int currentPart = i < currents.length ? Integer.valueOf(currents[i]) : 0;
            if (updatePart != currentPart) return updatePart > currentPart;
        }

        return false;
    }
    
	/**
	 * Returns true only when Play services report SUCCESS. A user-recoverable error shows the
	 * platform's fix dialog with request code 9000; any other error finishes the activity.
	 */
	public boolean checkPlayServices() {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
	    boolean result;
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 9000).show();
	        } else {
	            Log.i(TAG, "This device is not supported.");
	            getActivity().finish();
	        }
	        result = false;
	    } else {
	    	result = true;
	    }
	    return result;
	}
}
