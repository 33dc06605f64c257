package com.ralbetec.gamesdk.v4.ui;

import com.ralbetec.gamesdk.v4.ask.PermissionManager;

/**
 * Facebook login starts only once READ_PHONE_STATE is granted. A denial does nothing.
 */
class BaseSDKActivty$15$1 implements PermissionManager.PermissionListener {
	final BaseSDKActivty$15 outer;

	BaseSDKActivty$15$1(BaseSDKActivty$15 clickListener) {
		outer = clickListener;
	}

	/**
	 * No rationale is shown.
	 */
	public void onRationaleRequested(PermissionManager.RationaleRequest request, String... permissions) {
	}

	public void onPermissionResult(PermissionManager.PermissionResult result) {
		if (result.isGranted("android.permission.READ_PHONE_STATE")) {
			outer.activity.loginWithFacebookSdk();
		}
	}
}
