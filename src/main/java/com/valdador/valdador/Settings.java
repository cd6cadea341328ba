/*
 * Singleton that persists app and user data in SharedPreferences, writing each value with a
 * synchronous commit. Values not tied to a user (session token, first-run flag, version code, push
 * registration ID, last-active time) live in one fixed file. Profile, scan-count and notification
 * values live in a file whose name ends with the current token, so changing the token switches
 * which file every user getter reads. save and delete therefore order their writes around the
 * token, and setNotifications stores its flag only after a push registration ID is obtained, then
 * announces the change on ValdadorBus.
 */
package com.valdador.valdador;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valdador.valdador.analytics.event.GcmChangeEvent;
import com.valdador.valdador.model.UserModel;
import com.valdador.valdador.util.ValdadorBus;
import com.valdador.valdador.util.gcm.GcmRegistrationHelper;
import com.valdador.valdador.util.gcm.GcmRegistrationListener;

import java.io.Serializable;
import java.util.Date;

public class Settings implements Serializable {

	private static final String TAG = Settings.class.getSimpleName();
	
	private Settings() {
	}
	
	/**
	 * Created on the first getInstance call and reused afterwards; the class has no instance
	 * fields, so every getter reads preferences again on each call.
	 */
	private static Settings INSTANCE;
	
	public static Settings getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Settings();
		}
		
		return INSTANCE;
	}
	
	// -------------------------------------------------------------------------
	//
	// Basic shared preferences.
	//
	// -------------------------------------------------------------------------
	
	private SharedPreferences getBasicPreferences() {
		// One fixed file shared by all users.
		return Valdador.getInstance().getSharedPreferences("com.valdador.valdador", Context.MODE_PRIVATE);
	}
	
	public String getToken() {
		// Null means no user is signed in; Valdador.isSignedIn relies on this.
		return getBasicPreferences().getString("token", null);
	}
	
	public void setToken(final String token) {
		getBasicPreferences().edit().putString("token", token).commit();
	}
	
	public boolean getFirstTime() {
		return getBasicPreferences().getBoolean("firstTime", true);
	}

	public Settings setFirstTime(final boolean firstTime) {
		getBasicPreferences().edit().putBoolean("firstTime", firstTime).commit();

		return this;
	}
	
	public int getAppVersionCode() {
		// Integer.MIN_VALUE signals that no version code has been stored yet.
		return getBasicPreferences().getInt("appVersionCode", Integer.MIN_VALUE);
	}
	
	public Settings setAppVersionCode(final int appVersion) {
		getBasicPreferences().edit().putInt("appVersionCode", appVersion).commit();
		
		return this;
	}

	public String getGcmRegistrationId() {
		return getBasicPreferences().getString("gcmRegistrationId", "");
	}
	
	public Settings setGcmRegistrationId(final String gcmRegistrationId) {
		getBasicPreferences().edit().putString("gcmRegistrationId", gcmRegistrationId).commit();
		
		return this;
	}
	
	public long getLastActive() {
		// Milliseconds since the epoch as stored by setLastActive, or -1 if never set; date must
		// be non-null when setting, since getTime is called on it.
		return getBasicPreferences().getLong("lastActive", -1);
	}
	
	public Settings setLastActive(final Date date) {
		getBasicPreferences().edit().putLong("lastActive", date.getTime()).commit();
		
		return this;
	}
	
	// -------------------------------------------------------------------------
	//
	// User preferences.
	//
	// -------------------------------------------------------------------------
	
	private SharedPreferences getPreferences() {
		// With no token the name becomes "com.valdador.valdador-null", because Java concatenates a
		// null String as "null"; each token gets its own file, so values stored under one session
		// are not seen under another.
		return Valdador.getInstance().getSharedPreferences("com.valdador.valdador-" + this.getToken(), Context.MODE_PRIVATE);
	}

	public void save(UserModel user) {		
		// The token is written first so the setters that follow land in the new user's file.
		this.setToken(user.token);
	
		this.setEmail(user.email);
		this.setFirstName(user.firstName);
		this.setLastName(user.lastName);
		this.setJawbone(user.jawbone);

		// Reads the flag from the new user's file (true if absent) and passes it back through
		// setNotifications, which also posts a registration event for this device.
		this.setNotifications(this.getNotifications()); // re-apply last preferred setting
	}
	
	public void delete() {
		// Fields are cleared while the token is still set, so they are erased from the outgoing
		// user's file; clearing the token last sends later user reads to the null-token file.
		this.setEmail(null);
		this.setFirstName(null);
		this.setLastName(null);
		this.setJawbone(false);
		this.setToken(null);
	}
	
	public UserModel getUser() {
		return new UserModel(this.getEmail(), this.getToken(), this.getFirstName(), this.getLastName(), this.getJawbone());		
	}
	
	// -------------------------------------------------------------------------
	// Specific settings.
	// -------------------------------------------------------------------------
	
	public String getEmail() {
		return getPreferences().getString("email", null);
	}
	
	public void setEmail(final String email) {
		getPreferences().edit().putString("email", email).commit();
	}

	public String getFirstName() {
		return getPreferences().getString("firstName", null);
	}
	
	public void setFirstName(final String firstName) {
		getPreferences().edit().putString("firstName", firstName).commit();
	}
	
	public String getLastName() {
		return getPreferences().getString("lastName", null);
	}
	
	public void setLastName(final String lastName) {
		getPreferences().edit().putString("lastName", lastName).commit();
	}
	
	public boolean getJawbone() {
		return getPreferences().getBoolean("jawbone", false);
	}
	
	public void setJawbone(final boolean jawbone) {
		getPreferences().edit().putBoolean("jawbone", jawbone).commit();
	}
	
	public int getScanCount() {
		return getPreferences().getInt("count", 0);
	}
	
	public void setScanCount(final int count) {
		getPreferences().edit().putInt("count", count).commit();
	}
	
	public void incrementScanCount() {
		// Read then write with no locking; a stored 4 becomes 5.
		this.setScanCount(this.getScanCount() + 1);
	}
	
	public int getRateWhenScanCountIs() {
		// Defaults to 5 when no threshold has been stored for this user.
		return getPreferences().getInt("rateWhenCountIs", 5);
	}
	
	public void setRateWhenScanCountIs(final int count) {
		getPreferences().edit().putInt("rateWhenCountIs", count).commit();
	}
	
	public Boolean getShowGmoPopup() {
		// The primitive result is boxed to Boolean, so this never returns null.
		return getPreferences().getBoolean("gmo_popup", true);
	}
	
	public void setShowGmoPopup(final boolean show) {
		getPreferences().edit().putBoolean("gmo_popup", show).commit();
	}
	
	public boolean getNotifications() {
		return getPreferences().getBoolean("NOTIFICATIONS", true);
	}
	
	public void setNotifications(final boolean notifications) {
		// The flag is written only in onSuccess, so on error the stored preference keeps its old
		// value and no event is posted.
		GcmRegistrationHelper.getInstance().getRegistrationId(new GcmRegistrationListener() {

			@Override
			public void onSuccess(String registrationId) {
				getPreferences().edit().putBoolean("NOTIFICATIONS", notifications).commit();
	
				// Valdador.handleGcmChangeEvent receives this and registers or unregisters the
				// device with the server.
				ValdadorBus.getInstance().post(new GcmChangeEvent(notifications, registrationId));
			}

			@Override
			public void onError(String message) {
				Log.e(TAG, 
						String.format("Could not register for push notifications. Reason: '%s'", message));	
			}
			
		});
	}

	public String getSoftUpdateDisabledForVersion() {
		return getPreferences().getString("softUpdateDisabledForVersion", "");
	}

	public void setSoftUpdateDisabledForVersion(final String softUpdateDisabledForVersion) {
		getPreferences().edit().putString("softUpdateDisabledForVersion", softUpdateDisabledForVersion).commit();
	}
	
}
