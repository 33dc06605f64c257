/*
 * Builds Volley JSON requests to the SDK server and queues them. The base URL comes from the
 * com_ralbetec_api_url string resource; each public method appends its route to that base and
 * posts a JSON body built from key-value pairs. Every request carries a tag, so cancelRequest can
 * drop all requests of one kind. Volley delivers responses on the main thread to the given
 * listeners, and logEvent and registerPirate pass none, so their results are ignored.
 */
package com.ralbetec.gamesdk.v4.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralbetec.gamesdk.v4.commons.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	private final RequestQueue queue;
	private final String apiUrl;

	public ApiClient(Context context) {
		queue = Volley.newRequestQueue(context);
		// Routes are appended directly, so a base ending in "/api/" plus "login" yields
		// "/api/login".
		apiUrl = new ResourceHelper(context).getString("com_ralbetec_api_url");
	}

	private void send(String tag, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		JsonObjectRequest request = new JsonObjectRequest(method, url, body, listener, errorListener);
		// The tag is what cancelRequest, and through it LoadingCancelListener, matches against.
		request.setTag(tag);
		queue.add(request);
	}

	private void post(String tag, String route, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		send(tag, Request.Method.POST, apiUrl + route, body, listener, errorListener);
	}

	/**
	 * Arguments alternate key then value, and keys must be strings, so json("user_id", "7",
	 * "type", 0) gives {"user_id":"7","type":0}. A null value leaves its key out, because
	 * JSONObject.put with null removes it. An odd number of arguments throws
	 * ArrayIndexOutOfBoundsException at the last key, since only JSONException is caught.
	 */
	private static JSONObject json(Object... pairs) {
		JSONObject object = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				object.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public void requestTrack(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// BaseSDKActivty sends this on every start, with an empty token when nobody is signed in.
		post("TRACK", "track", json("token", token), listener, errorListener);
	}

	public void login(String username, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("LGINOR", "login", json("username", username, "password", password), listener, errorListener);
	}

	public void sendTwitterLogin(String consumerKey, String consumerSecret, String token, String tokenSecret, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("LGITWT", "login/twitter", json("consumer_key", consumerKey, "consumer_secret", consumerSecret, "token", token, "token_secret", tokenSecret), listener, errorListener);
	}

	public void removeAccount(String userId, int type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// type is sent as a number: BaseSDKActivty uses 0 for a first removal and 1 after the user
		// picks plain removal in the update-info dialog.
		post("REMOVE", "remove", json("user_id", userId, "type", type), listener, errorListener);
	}

	public void updateAndRemoveAccount(String tag, String url, String userId, String data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		try {
			// data must be the text of a JSON object; its keys are sent with user_id added or
			// overwritten. A null url falls back to the "update" route. If data is not valid JSON,
			// nothing is sent and no listener is called.
			send(tag, Request.Method.POST, url == null ? apiUrl + "update" : url, new JSONObject(data).put("user_id", userId), listener, errorListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateInfo(String userId, String data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		updateAndRemoveAccount("UPDATE", null, userId, data, listener, errorListener);
	}

	public void requestLogout(String userId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("LOGOUT", "logout", json("user_id", userId), listener, errorListener);
	}

	public void logEvent(String trackingId, String message) {
		// No listeners are passed, so success and failure are both silent.
		post("EVENT", "event", json("tracking_id", trackingId, "message", message), null, null);
	}

	public void registerPirate(String pirateId) {
		post("PIRATE", "pirate", json("pirate_id", pirateId), null, null);
	}

	public void fetchPaymentConfig(String tag, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Takes a full URL instead of a route, because the config URL comes from the track
		// response.
		send(tag, Request.Method.GET, url, null, listener, errorListener);
	}

	public String getFacebookLoginUrl(String token) {
		// The token is appended as given, without URL encoding.
		return apiUrl + "facebook?token=" + token;
	}

	public void cancelRequest(String tag) {
		// Cancelled requests deliver nothing to their listeners.
		queue.cancelAll(tag);
	}
}
