package com.ralbetec.gamesdk.v4.ui;

import android.os.AsyncTask;

import com.ralbetec.gamesdk.v4.commons.MessageHelper;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * Swaps the Twitter request token and verifier for an access token off the main thread, then sends
 * that token to the server login.
 */
class BaseSDKActivty$12 extends AsyncTask<Void, Void, AccessToken> {
	private final String verifier;
	final BaseSDKActivty activity;

	BaseSDKActivty$12(BaseSDKActivty baseSDKActivty, String str) {
		activity = baseSDKActivty;
		verifier = str;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onPostExecute(AccessToken accessToken) {
		super.onPostExecute(accessToken);
		// A failed token exchange leaves no token, so the error text is shown instead of a login.
		if (accessToken == null) {
			MessageHelper.showMessage(activity, activity.localizedStrings.getString("com_ralbetec_error"));
			return;
		}
		// Runs on the main thread. The server result goes to the activity's login listeners.
		activity.apiClient.sendTwitterLogin(activity.twitterConsumerKey, activity.twitterConsumerSecret, accessToken.getToken(), accessToken.getTokenSecret(), activity.createLoginSuccessListener(), activity.createLoginErrorListener());
	}

	protected AccessToken doInBackground(Void... params) {
		AccessToken accessToken = null;
		try {
			// This is a network call, so it must stay in doInBackground.
			accessToken = activity.twitter.getOAuthAccessToken(activity.twitterRequestToken, this.verifier);
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		return accessToken;
	}
}
