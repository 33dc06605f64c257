package com.ralbetec.gamesdk.v4.ui;

import android.content.DialogInterface;

class BaseSDKActivty$3 implements DialogInterface.OnCancelListener {
	final BaseSDKActivty activity;

	BaseSDKActivty$3(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	/**
	 * Cancelling the loading dialog cancels the pending login requests by tag and resets the
	 * dialog's text for its next use.
	 */
	public void onCancel(DialogInterface dialogInterface) {
		activity.apiClient.cancelRequest("Quick_login");
		activity.apiClient.cancelRequest("LGIFBT");
		activity.apiClient.cancelRequest("LGIGLT");
		activity.apiClient.cancelRequest("LGINOR");
		activity.loadingDialog.setMessage(activity.localizedStrings.getString("com_ralbetec_loading"));
		if (BaseSDKActivty.finishOnCancel) {
			activity.finish();
		}
	}
}
