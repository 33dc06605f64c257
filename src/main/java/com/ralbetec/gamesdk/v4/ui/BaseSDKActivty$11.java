package com.ralbetec.gamesdk.v4.ui;

import com.ralbetec.gamesdk.v4.commons.MessageHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class BaseSDKActivty$11 implements Response.ErrorListener {
	final BaseSDKActivty activity;

	BaseSDKActivty$11(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	/**
	 * Network failure of the register request.
	 */
	public void onErrorResponse(VolleyError requestError) {
		requestError.printStackTrace();
		activity.logger.logError(activity.logTag, "register Error");
		if (!(activity == null || activity.isFinishing() || activity.loadingDialog == null || !activity.loadingDialog.isShowing())) {
			activity.loadingDialog.dismiss();
			// The error text is shown only when the loading dialog was showing.
			MessageHelper.showMessage(activity, activity.localizedStrings.getString("com_ralbetec_error"));
		}
		// When finishOnCancel is set, a failed register also clears the session and closes the
		// activity.
		if (BaseSDKActivty.finishOnCancel) {
			BaseSDKActivty.clearSession();
			activity.finish();
		}
	}
}
