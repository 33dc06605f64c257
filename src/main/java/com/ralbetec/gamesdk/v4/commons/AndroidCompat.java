/*
 * Reads the device's API level once, when the class first loads.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.os.Build;

public class AndroidCompat {
	public static final int SDK_VERSION = Build.VERSION.SDK_INT;
}
