/*
 * Singleton the host app talks to. init records the screen width and a ResourceHelper,
 * userCallback receives login and logout events, and resetLogin clears the stored session and
 * reopens the login screen.
 */
package com.ralbetec.gamesdk.v4.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ralbetec.gamesdk.v4.callback.UserCallback;
import com.ralbetec.gamesdk.v4.commons.ResourceHelper;
import com.ralbetec.gamesdk.v4.ui.BaseSDKActivty;

public class RalbetecGameSDK {
	private static final RalbetecGameSDK instance = new RalbetecGameSDK();
	public static int screenWidth;
	public UserCallback userCallback;
	private ResourceHelper resourceHelper;

	public static RalbetecGameSDK getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		resourceHelper = new ResourceHelper(activity);
	}

	public ResourceHelper getResourceHelper() {
		return resourceHelper;
	}

	public void trackEvent(String tag, String message) {
		Log.i(tag, message);
	}

	public void resetLogin(Activity activity) {
		// The session is cleared before the new activity starts, so its onCreate finds no token
		// and shows the login fragment instead of user info.
		BaseSDKActivty.clearSession();
		activity.finish();
		BaseSDKActivty.startLoginActivityWithBundle(activity, new Bundle());
	}
}
