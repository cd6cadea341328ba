/*
 * Application subclass that sets up crash reporting, the event bus and analytics adapters in
 * onCreate and exposes itself through a static instance. Sign-in, sign-up and sign-out each post
 * an event on ValdadorBus and then save or clear the user in Settings; being signed in means a
 * token is stored. It listens on the bus for GcmChangeEvent, which Settings.setNotifications
 * posts, and registers or unregisters the device on the server to match. It also holds in-memory
 * flags for app start, visibility, update resolution, focus and current screen, which start over
 * in each new process.
 */
package com.valdador.valdador;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valdador.valdador.activity.welcome.facebook.FacebookHandler;
import com.valdador.valdador.analytics.branch.BranchAdapter;
import com.valdador.valdador.analytics.event.GcmChangeEvent;
import com.valdador.valdador.analytics.event.sign.LogInEvent;
import com.valdador.valdador.analytics.event.sign.LogOutEvent;
import com.valdador.valdador.analytics.event.sign.SignUpEvent;
import com.valdador.valdador.analytics.google.GoogleAnalyticsAdapter;
import com.valdador.valdador.analytics.mixpanel.MixpanelAdapter;
import com.valdador.valdador.model.UserModel;
import com.valdador.valdador.rest.valdador.Device;
import com.valdador.valdador.rest.valdador.common.ValdadorRestAdapter;
import com.valdador.valdador.util.Helper;
import com.valdador.valdador.util.ValdadorBus;
import com.squareup.otto.Subscribe;

import io.branch.referral.BranchApp;
import io.fabric.sdk.android.Fabric;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A custom {@link android.app.Application} for storing global app stuff like bus and user session.
 * Exposed to everyone by singleton instance field.
 */
public class Valdador extends BranchApp {
	
	private static final String TAG = Valdador.class.getSimpleName();
	
	ValdadorBus bus;
	
	/**
	 * Assigned in onCreate, so getInstance returns null before the Application is created.
	 */
	private static Valdador INSTANCE = null;

	/**
	 * Not persisted; each new process starts with appStart true and the other flags false.
	 */
	boolean appStart = true;
        boolean applicationVisible = false;	
	boolean updateResolved = false;
	boolean pausedBeforeWindowLostFocus = false;
	String currentScreen = "";
	
	@Override
	public void onCreate() {
		super.onCreate();

		// Set before the setup below, so any getInstance call made during that setup gets this
		// object.
		INSTANCE = this;
		
		Fabric.with(this, new Crashlytics());

		// This field is what getBus returns; in this file posting and subscribing go through
		// ValdadorBus.getInstance() instead.
		this.bus = new ValdadorBus();

		// Subscribes handleGcmChangeEvent to events posted on ValdadorBus.getInstance().
		ValdadorBus.getInstance().register(this);

		// The returned instances are discarded; these calls are made only for their effect at
		// startup.
		MixpanelAdapter.getInstance();
		
		GoogleAnalyticsAdapter.getInstance();
		
		BranchAdapter.getInstance();
	}

	public static Valdador getInstance() {
		return INSTANCE;
	}
	
	public String getMarketURI() {
		return "market://details?id=com.valdador.valdador";
	}
	
	public ValdadorBus getBus() {
		return this.bus;
	}
	
	public String getVersion() {
		// Returns null when the package lookup fails, whereas getAppVersionCode throws in that
		// case.
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return version;
	}

	public int getAppVersionCode() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			return packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Queries the active network up to three times; false when there is none or it is not both
		// available and connected.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}

	public Valdador signIn(UserModel user, int method) {
		// Posted before save, so the event carries the given user object rather than what Settings
		// stores; the int method is mapped through UserModel.resolveMethod.
		ValdadorBus.getInstance().post(new LogInEvent(user, UserModel.resolveMethod(method)));
		
		Settings.getInstance().save(user);
		
		return this;
	}

	public Valdador signUp(UserModel user, int method) {
		ValdadorBus.getInstance().post(new SignUpEvent(user, UserModel.resolveMethod(method)));

		Settings.getInstance().save(user);

		return this;
	}

	public Valdador signOut() {
		// The event is built from getCurrentUser before delete clears the stored fields, so it
		// carries the outgoing user.
		ValdadorBus.getInstance().post(new LogOutEvent(getCurrentUser()));
		
		Settings.getInstance().delete();

		FacebookHandler.clearSession();

		return this;
	}

	public boolean isSignedIn() {
		// A stored token alone counts as signed in; profile fields are not checked.
		return Settings.getInstance().getToken() != null;
	}
	
	public UserModel getCurrentUser() {
		return Settings.getInstance().getUser();
	}
	
	@Subscribe
	public void handleGcmChangeEvent(final GcmChangeEvent event) {
		if (event.registered) {
			// Sends this device's MAC address from Helper with the new registration ID; both calls
			// run asynchronously and their callbacks only log, so a failure is neither retried nor
			// shown to the user.
			ValdadorRestAdapter.getInstance().create(Device.class).register(new Device.Params(Helper.getMacAddress(this),
					event.registrationId), new Callback<Response>() {

				@Override
				public void success(Response response, Response response2) {
					Log.i(TAG, "Device registered successfully!");
				}

				@Override
				public void failure(RetrofitError error) {
					Log.e(TAG, error.toString());
				}
			});
		} else {
			ValdadorRestAdapter.getInstance().create(Device.class).unregister(event.registrationId, new Callback<Response>() {

				@Override
				public void success(Response response, Response response2) {
					Log.i(TAG, "Device unregistered successfully!");
				}

				@Override
				public void failure(RetrofitError error) {
					Log.e(TAG, error.toString());
				}
			});
		}
	}

	public boolean isAppStart() {
		return appStart;
	}

	public Valdador setAppStart(boolean isAppStart) {
		this.appStart = isAppStart;
		
		return this;
	}

	public boolean isUpdateResolved() {
		return updateResolved;
	}

	public Valdador setUpdateResolved(boolean updateResolved) {
		this.updateResolved = updateResolved;
		
		return this;
	}

	/**
	 * Empty string until setCurrentScreen is first called.
	 */
	public String getCurrentScreen() {
		return currentScreen;
	}

	public void setCurrentScreen(String currentScreen) {
		this.currentScreen = currentScreen;
	}
	
	public Valdador setApplicationVisible(boolean state) {
		this.applicationVisible = state;
		
		return this;
	}
	
	public boolean getApplicationVisible() {
		return this.applicationVisible;
	}

	public boolean isPausedBeforeWindowLostFocus() {
		return this.pausedBeforeWindowLostFocus;
	}

	public Valdador setPausedBeforeWindowLostFocus(boolean pausedBeforeWindowLostFocus) {
		this.pausedBeforeWindowLostFocus = pausedBeforeWindowLostFocus;

		return this;
	}
	
}
