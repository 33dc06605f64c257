package com.ralbetec.gamesdk.v4.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import android.support.v4.app.FragmentManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logout response. On success it shows a message and brings the login fragment back.
 */
class BaseSDKActivty$23 implements Response.Listener<JSONObject> {
	final BaseSDKActivty activity;

	BaseSDKActivty$23(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	public void onResponse(JSONObject jSONObject) {
		activity.logger.logError(activity.logTag, jSONObject.toString());
		if (!(activity.loadingDialog == null || !activity.loadingDialog.isShowing())) {
			activity.loadingDialog.dismiss();
		}
		try {
			if (jSONObject.getBoolean("status")) {
				Toast.makeText(activity, activity.localizedStrings.getString("com_ralbetec_logout_success"), 0).show();
				// A null preferences counts as having no session token.
				String sessionToken = activity.preferences != null ? activity.preferences.getSessionToken() : "";
				// finish() only schedules closing, so the fragment work below still runs.
				if (!TextUtils.isEmpty(sessionToken)) {
					activity.finish();
				}
				FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
				// Flag 0 pops back to an existing login entry and keeps it. A new login fragment
				// is built only when there is neither that entry nor a fragment with that tag.
				if (!supportFragmentManager.popBackStackImmediate("login_fragment_tag", 0) && supportFragmentManager.findFragmentByTag("login_fragment_tag") == null) {
					activity.loginFragment = new LoginFragment();
					Bundle bundle = new Bundle();
					bundle.putString("lang", activity.preferences.getLanguage());
					activity.loginFragment.setArguments(bundle);
					int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
					// Requires a fragment tagged "userinfo_fragment_tag"; its container receives
					// the login fragment.
					int id = supportFragmentManager.findFragmentByTag("userinfo_fragment_tag").getId();
					for (int i = 0; i < backStackEntryCount; i++) {
						int id2 = activity.getSupportFragmentManager().getBackStackEntryAt(i).getId();
						if (id2 != id) {
							// Flag 1 pops the entry and everything above it. These pops are
							// queued, not immediate.
							supportFragmentManager.popBackStack(id2, 1);
						}
					}
					supportFragmentManager.beginTransaction().replace(supportFragmentManager.findFragmentByTag("userinfo_fragment_tag").getId(), activity.loginFragment, "login_fragment_tag").setTransition(4099).addToBackStack("login_fragment_tag").commit();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
