/*
 * Resolves string resources by name at run time, in the context's own package.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.content.Context;

public class ResourceHelper implements ConfirmLogoutListener {
	private final Context context;

	public ResourceHelper(Context context) {
		this.context = context;
	}

	public String getString(String name) {
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
