/*
 * Writes to logcat only while the stored log_enabled flag is true. RalbetecPreferencesHelper.init
 * must have run first, because the check reads its preferences.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.util.Log;

public class Logger {
	public void logInfo(String tag, String message) {
		if (RalbetecPreferencesHelper.getInstance().isLogEnabled()) {
			Log.i(tag, message);
		}
	}

	public void logError(String tag, String message) {
		if (RalbetecPreferencesHelper.getInstance().isLogEnabled()) {
			Log.e(tag, message);
		}
	}
}
