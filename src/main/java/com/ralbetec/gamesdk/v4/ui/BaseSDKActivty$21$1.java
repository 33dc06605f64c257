package com.ralbetec.gamesdk.v4.ui;

import android.app.Dialog;

import com.ralbetec.gamesdk.v4.callback.RemoveAccountListener;

/**
 * Handles the choices from the update-info dialog shown when removal returns error_code 2.
 */
class BaseSDKActivty$21$1 implements RemoveAccountListener {
	final BaseSDKActivty$21 outer;

	BaseSDKActivty$21$1(BaseSDKActivty$21 responseListener) {
		outer = responseListener;
	}

	public void onRemoveClick(Dialog dialog) {
		outer.activity.loadingDialog.show();
		// Sends 1 here, where the first removal request sent 0.
		outer.activity.apiClient.removeAccount(outer.activity.preferences.getUserId(), 1, BaseSDKActivty.createRemoveResponseListener(outer.activity, dialog), BaseSDKActivty.createRemoveErrorListener(outer.activity));
	}

	public void onUpdateAndRemoveClick(String str, Dialog dialog) {
		outer.activity.loadingDialog.show();
		// Sends the user-entered str together with the removal.
		outer.activity.apiClient.updateAndRemoveAccount(outer.activity.updateInfoTag, null, outer.activity.preferences.getUserId(), str, BaseSDKActivty.createUpdateResponseListener(outer.activity, dialog), BaseSDKActivty.createUpdateErrorListener(outer.activity));
	}
}
