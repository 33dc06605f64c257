/*
 * Converts the login response JSON to a RalbetecUserLoginResult, and turns that result into a
 * smaller session JSON.
 */
package com.ralbetec.gamesdk.v4.commons;

import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	public static RalbetecUserLoginResult parseLoginResult(JSONObject response) throws JSONException {
		// user_id, username and access_token must be present in "data", or JSONException is
		// thrown; email and phone become empty strings when absent.
		JSONObject data = response.getJSONObject("data");
		return new RalbetecUserLoginResult(data.getString("user_id"), data.getString("username"),
				data.getString("access_token"), data.optString("email"), data.optString("phone"));
	}

	/**
	 * Email and phone are left out of the session JSON.
	 */
	public static String toSessionJson(RalbetecUserLoginResult result) throws JSONException {
		return new JSONObject().put("user_id", result.getUserId()).put("username", result.getUsername())
				.put("access_token", result.getAccessToken()).toString();
	}
}
