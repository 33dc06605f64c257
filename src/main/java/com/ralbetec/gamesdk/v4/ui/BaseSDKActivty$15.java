package com.ralbetec.gamesdk.v4.ui;

import android.content.DialogInterface;

import com.ralbetec.gamesdk.v4.ask.PermissionManager;

/**
 * Dialog button handler. It asks for READ_PHONE_STATE and continues in BaseSDKActivty$15$1.
 */
class BaseSDKActivty$15 implements DialogInterface.OnClickListener {
	final BaseSDKActivty activity;

	BaseSDKActivty$15(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		PermissionManager.getInstance().requestPermission(new BaseSDKActivty$15$1(this), "android.permission.READ_PHONE_STATE");
	}
}
