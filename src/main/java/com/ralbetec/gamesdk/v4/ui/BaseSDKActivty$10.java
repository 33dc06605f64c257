package com.ralbetec.gamesdk.v4.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.ralbetec.gamesdk.v4.commons.MessageHelper;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the register response. On success it stores the login and notifies listeners; on failure
 * it shows the server message and stays open.
 */
class BaseSDKActivty$10 implements Response.Listener<JSONObject> {
	final BaseSDKActivty activity;

	BaseSDKActivty$10(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	public void onResponse(final JSONObject jSONObject) {
		RalbetecPreferencesHelper preferencesHelper;
		activity.logger.logInfo(activity.logTag, jSONObject.toString());
		// The dialog is dismissed only while the activity is alive and the dialog is showing.
		if (!(activity == null || activity.isFinishing() || activity.loadingDialog == null || !activity.loadingDialog.isShowing())) {
			activity.loadingDialog.dismiss();
		}
		try {
			if (jSONObject.getBoolean("status")) {
				if (!TextUtils.isEmpty(activity.trackingId)) {
					activity.apiClient.logEvent(activity.trackingId, "Register success");
				}
				RalbetecUserLoginResult result = JsonParser.parseLoginResult(jSONObject);
				// The login result and session are saved before the broadcast and callbacks, so
				// any of them that read preferences see the new login.
				preferencesHelper = RalbetecPreferencesHelper.getInstance().init(activity);
				preferencesHelper.saveLoginResult(result);
				preferencesHelper.saveSession(JsonParser.toSessionJson(result));
				// The broadcast carries this app's package name under "pkgn".
				Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
				Bundle bundle = new Bundle();
				bundle.putString("pkgn", this.activity.getPackageName());
				intent.putExtras(bundle);
				activity.sendBroadcast(intent);
				if (!(activity.loginFragment.getCallback() == null)) {
					activity.loginFragment.getCallback().onLoginComplete();
				}
				if (!(RalbetecGameSDK.getInstance().userCallback == null)) {
					RalbetecGameSDK.getInstance().userCallback.onUserLoginSuccess(result);
				}
				activity.finish();
				return;
			}
			final String string = jSONObject.getString("message");
			if (!(activity == null || activity.isFinishing())) {
				MessageHelper.showMessage(activity, string);
			}
			if (!TextUtils.isEmpty(activity.trackingId)) {
				activity.apiClient.logEvent(activity.trackingId, "Register error " + string);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
