package com.ralbetec.gamesdk.v4.ui;

import com.ralbetec.gamesdk.v4.commons.MessageHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class BaseSDKActivty$18 implements Response.ErrorListener {
	final BaseSDKActivty activity;

	BaseSDKActivty$18(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	/**
	 * Any network failure is reported with the localized generic error text.
	 */
	public void onErrorResponse(VolleyError requestError) {
		if (!(activity.loadingDialog == null || !activity.loadingDialog.isShowing())) {
			activity.loadingDialog.dismiss();
		}
		requestError.printStackTrace();
		MessageHelper.showMessage(activity, activity.localizedStrings.getString("com_ralbetec_error"));
	}
}
