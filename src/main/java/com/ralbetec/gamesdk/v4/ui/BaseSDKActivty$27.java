package com.ralbetec.gamesdk.v4.ui;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the init response by storing payment, support, location, logging and language settings
 * in preferences.
 */
class BaseSDKActivty$27 implements Response.Listener<JSONObject> {
	final BaseSDKActivty activity;

	BaseSDKActivty$27(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	public void onResponse(JSONObject jSONObject) {
		try {
			boolean z = jSONObject.getBoolean("status");
			int i = jSONObject.getInt("error_code");
			if (!z || i != 0) {
				// Every failure is reported through trackEvent first.
				RalbetecGameSDK.getInstance().trackEvent(activity.logTag, "TRACK:" + jSONObject.toString());
				// Codes 1 and 401 reset the login. Other failure codes are only logged.
				if (i == 1 || i == 401) {
					Log.e("RalbetecSDK", "token is invalid or expired");
					Log.i(activity.logTag, "Manual reset");
					RalbetecGameSDK.getInstance().resetLogin(activity);
					return;
				}
				Log.e("CKIError", "" + jSONObject.getString("message"));
			} else {
				Log.i("CF", "get cki success..");
				JSONObject jSONObject2 = jSONObject.getJSONObject("data");
				// Throws when "update" is absent, so nothing below is saved in that case.
				jSONObject2.getJSONObject("update");
				// The raw response is written to track.sdk before the remaining keys are read.
				AppUtils.saveFile(jSONObject.toString(), activity.getPackageName(), "track.sdk");
				String string = jSONObject2.getString("payment_url");
				activity.preferences.setPaymentUrl(string);
				activity.preferences.setPirateId(jSONObject2.getString("pirate_id"));
				// Without "phone", a fixed fallback number is stored.
				if (jSONObject2.has("phone")) {
					activity.preferences.setSupportPhone(jSONObject2.getString("phone"));
				} else {
					activity.preferences.setSupportPhone("5550100");
					Log.d("", "Phone support not available");
				}
				String string2 = jSONObject2.getString("pirate_id");
				activity.apiClient.registerPirate(string2);
				if (jSONObject2.has("payment_config_url")) {
					string = jSONObject2.getString("payment_config_url");
					if (!TextUtils.isEmpty(string)) {
						activity.preferences.setPaymentConfigUrl(string);
					}
					Log.i("System", "sys:" + string);
					// Payment config is fetched only for a non-empty URL.
					if (!TextUtils.isEmpty(string)) {
						activity.apiClient.fetchPaymentConfig("GRCFGT", string, BaseSDKActivty.createConfigSuccessListener(activity), BaseSDKActivty.createConfigErrorListener(activity));
					}
				} else {
					Log.e("Track", "NO CONFIG URL FOUND");
				}
				// "payment_method", "languages", "location" and "ga_id" are required. A missing
				// one aborts before the country, GA id and lists are saved.
				JSONArray jSONArray = jSONObject2.getJSONArray("payment_method");
				Log.i("paymentMethod", "paymentMethod:" + jSONArray.toString());
				JSONArray jSONArray2 = jSONObject2.getJSONArray("languages");
				string = "VN";
				string2 = jSONObject2.getString("location");
				// "location" is either the string "false", which falls back to "VN", or an object
				// holding "countrycode".
				if (!string2.equalsIgnoreCase("false")) {
					string2 = jSONObject2.getJSONObject("location").getString("countrycode");
					Log.i(activity.logTag, new StringBuilder("code").append(string2).toString());
				} else {
					string2 = string;
				}
				JSONArray jSONArray3 = new JSONArray();
				// A bad "payment_config" is tolerated, and an empty array is stored instead.
				try {
					jSONArray3 = jSONObject2.getJSONArray("payment_config");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("SDK", "Invalid PMCF");
				}
				String string3 = jSONObject2.getString("ga_id");
				// Logging is enabled only when "debug" equals 1. Any other value, or no key,
				// disables it.
				if (jSONObject2.has("debug")) {
					if (jSONObject2.getInt("debug") == 1) {
						activity.preferences.setLogEnabled(true);
						Log.i("enableL", "enableLog:true");
					} else {
						activity.preferences.setLogEnabled(false);
						Log.i("enableL", "enableLog:false1");
					}
				} else {
					activity.preferences.setLogEnabled(false);
					Log.i("enableL", "enableLog:false2");
				}
				activity.preferences.setCountryCode(string2);
				activity.preferences.setGaId(string3);
				activity.preferences.setAllowedPayments(jSONArray.toString());
				Log.e("", "Allow:" + jSONArray.toString());
				activity.preferences.setPaymentConfig(jSONArray3.toString());
				activity.preferences.setLanguages(jSONArray2.toString());
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			Log.i("GameSDK", "JSONTrack Error");
		}
	}
}
