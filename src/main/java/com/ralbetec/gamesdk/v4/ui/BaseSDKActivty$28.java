package com.ralbetec.gamesdk.v4.ui;

import android.util.Log;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config response. It is saved to preferences and config.sdk only when judged successful.
 */
class BaseSDKActivty$28 implements Response.Listener<JSONObject> {
	final BaseSDKActivty activity;

	BaseSDKActivty$28(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	public void onResponse(JSONObject jSONObject) {
		// Missing keys count as success, so a response with neither "status" nor "error_code" is
		// saved.
		boolean z = true;
		RalbetecGameSDK.getInstance().trackEvent("CF SC", new StringBuilder(String.valueOf(jSONObject.toString())).toString());
		try {
			if (jSONObject.has("status")) {
				z = jSONObject.getBoolean("status");
			}
			// error_code overrides status: status false with error_code 0 counts as success.
			if (jSONObject.has("error_code")) {
				if (jSONObject.getInt("error_code") == 0) {
					z = true;
				} else {
					z = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed value is treated as failure.
			z = false;
		}
		if (z) {
			Log.i("GameSDK", "GameSDK:loadedCF for fast loading");
			String jSONObject2 = jSONObject.toString();
			activity.preferences.setCfConfig(jSONObject2);
			AppUtils.saveFile(jSONObject.toString(), activity.getPackageName(), "config.sdk");
			return;
		}
		Log.i("", "get config error " + jSONObject.toString());
	}
}
