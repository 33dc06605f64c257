/*
 * Root folder on external storage under which the SDK writes per-package files.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.os.Environment;

public class AppConstants {
	public static final String baseDir = Environment.getExternalStorageDirectory() + "/Android/data/";
}
