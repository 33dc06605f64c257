package com.ralbetec.gamesdk.v4.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BaseSDKActivty$29 implements Response.ErrorListener {
	final BaseSDKActivty activity;

	BaseSDKActivty$29(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	/**
	 * The failure is only logged, and previously saved config stays in place.
	 */
	public void onErrorResponse(VolleyError requestError) {
		Log.i("CF SC", "Unable to get config url");
	}
}
