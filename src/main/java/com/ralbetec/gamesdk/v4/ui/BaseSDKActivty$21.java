package com.ralbetec.gamesdk.v4.ui;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.AppConstants;
import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removal response. Success logs the user out, error_code 2 asks for more info first, and any
 * other code shows the server message.
 */
class BaseSDKActivty$21 implements Response.Listener<JSONObject> {
	private final Dialog dialog;
	final BaseSDKActivty activity;

	BaseSDKActivty$21(BaseSDKActivty baseSDKActivty, Dialog dialog) {
		this.activity = baseSDKActivty;
		this.dialog = dialog;
	}

	public void onResponse(JSONObject jSONObject) {
		this.activity.logger.logError(this.activity.logTag, jSONObject.toString());
		try {
			boolean z = jSONObject.getBoolean("status");
			int i = jSONObject.getInt("error_code");
			// Both status true and error_code 0 are required. Any response with code 2 takes the
			// update-info path.
			if (z && i == 0) {
				if (!(this.activity.loadingDialog == null || this.activity.loadingDialog.isShowing() || this.activity.isFinishing())) {
					this.activity.loadingDialog.show();
				}
				// The username is read before clearUser() so the logout callback still receives
				// it.
				String username = this.activity.preferences.getUsername();
				Log.e("SDK", "logout-" + username);
				this.activity.preferences.clearUser();
				// The path is baseDir + package name + "/session.sdk". Deleting it drops the
				// stored session file.
				AppUtils.deleteFile(new StringBuilder(String.valueOf(AppConstants.baseDir)).append(this.activity.getPackageName()).append("/session.sdk").toString());
				if (!(RalbetecGameSDK.getInstance().userCallback == null)) {
					RalbetecGameSDK.getInstance().userCallback.onUserLogout(username);
				}
				this.activity.apiClient.requestLogout(this.activity.preferences.getUserId(), BaseSDKActivty.createLogoutSuccessListener(this.activity), BaseSDKActivty.createLogoutErrorListener(this.activity));
			} else if (i == 2) {
				AlertDialogManager.showUpdateInfoBeforeRemove(this.activity, new BaseSDKActivty$21$1(this), this.activity.localizedStrings);
			} else {
				this.activity.loadingDialog.dismiss();
				Toast.makeText(this.activity, jSONObject.getString("message"), 0).show();
			}
			// The given dialog is closed in every branch that parses without error.
			if (!(this.dialog == null)) {
				this.dialog.dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
