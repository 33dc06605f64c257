package com.ralbetec.gamesdk.v4.ui;

import android.app.Dialog;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response to the first removal request. On success it sends removeAccount with 0 and closes the
 * dialog.
 */
class BaseSDKActivty$17 implements Response.Listener<JSONObject> {
	private final Dialog dialog;
	final BaseSDKActivty activity;

	BaseSDKActivty$17(BaseSDKActivty baseSDKActivty, Dialog dialog) {
		activity = baseSDKActivty;
		this.dialog = dialog;
	}

	public void onResponse(JSONObject jSONObject) {
		activity.logger.logError(activity.logTag, jSONObject.toString());
		if (!(activity.loadingDialog == null || !activity.loadingDialog.isShowing())) {
			activity.loadingDialog.dismiss();
		}
		try {
			if (jSONObject.getBoolean("status")) {
				// 0 is sent here, while BaseSDKActivty$21$1 sends 1 for an explicit remove click.
				activity.apiClient.removeAccount(activity.preferences.getUserId(), 0, BaseSDKActivty.createRemoveResponseListener(activity, this.dialog), BaseSDKActivty.createRemoveErrorListener(activity));
				this.dialog.dismiss();
			}
			// The server message is shown for both success and failure. 1 is Toast.LENGTH_LONG.
			Toast.makeText(activity, jSONObject.getString("message"), 1).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
