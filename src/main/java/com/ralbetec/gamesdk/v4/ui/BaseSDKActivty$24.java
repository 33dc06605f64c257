package com.ralbetec.gamesdk.v4.ui;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.support.v4.app.FragmentManager;

/**
 * Logout request failure. The user is still returned to the login fragment, as in
 * BaseSDKActivty$23.
 */
class BaseSDKActivty$24 implements Response.ErrorListener {
	final BaseSDKActivty activity;

	BaseSDKActivty$24(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	public void onErrorResponse(VolleyError requestError) {
		if (!(activity.loadingDialog == null || !activity.loadingDialog.isShowing())) {
			activity.loadingDialog.dismiss();
		}
		requestError.printStackTrace();
		FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
		// Flag 0 keeps an existing login entry. A new one is built only if none exists.
		if (!supportFragmentManager.popBackStackImmediate("login_fragment_tag", 0) && supportFragmentManager.findFragmentByTag("login_fragment_tag") == null) {
			activity.loginFragment = new LoginFragment();
			Bundle bundle = new Bundle();
			bundle.putString("lang", activity.preferences.getLanguage());
			activity.loginFragment.setArguments(bundle);
			int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
			int id = supportFragmentManager.findFragmentByTag("userinfo_fragment_tag").getId();
			for (int i = 0; i < backStackEntryCount; i++) {
				int id2 = activity.getSupportFragmentManager().getBackStackEntryAt(i).getId();
				if (id2 != id) {
					supportFragmentManager.popBackStack(id2, 1);
				}
			}
			// This replaces the fragment in the userinfo container, which must exist.
			supportFragmentManager.beginTransaction().replace(supportFragmentManager.findFragmentByTag("userinfo_fragment_tag").getId(), activity.loginFragment, "login_fragment_tag").setTransition(4099).addToBackStack("login_fragment_tag").commit();
		}
		// Unlike the success path, the activity always closes here.
		activity.finish();
	}
}
