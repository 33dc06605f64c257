/*
 * Lets the host app hear of SDK logins and logouts through RalbetecGameSDK.userCallback.
 */
package com.ralbetec.gamesdk.v4.callback;

import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

public interface UserCallback {
	void onUserLoginSuccess(RalbetecUserLoginResult result);

	void onUserLogout(String username);
}
