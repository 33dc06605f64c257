package com.ralbetec.gamesdk.v4.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BaseSDKActivty$22 implements Response.ErrorListener {
	final BaseSDKActivty activity;

	BaseSDKActivty$22(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	/**
	 * Requires loadingDialog to be set. 0 is Toast.LENGTH_SHORT.
	 */
	public void onErrorResponse(VolleyError requestError) {
		activity.loadingDialog.dismiss();
		requestError.printStackTrace();
		Toast.makeText(activity, "Error occurs", 0).show();
	}
}
