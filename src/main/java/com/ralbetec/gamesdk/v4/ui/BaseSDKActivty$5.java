package com.ralbetec.gamesdk.v4.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

class BaseSDKActivty$5 extends AsyncTask<Void, Void, String> {
	final BaseSDKActivty activity;

	BaseSDKActivty$5(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	protected String doInBackground(Void... params) {
		String url = activity.localizedStrings.getString("com_ralbetec_twitter_url");
		ConfigurationBuilder builder = new ConfigurationBuilder().setOAuthConsumerKey(activity.twitterConsumerKey).setOAuthConsumerSecret(activity.twitterConsumerSecret)
				.setOAuthRequestTokenURL(url + "request_token").setOAuthAuthorizationURL(url + "authorize")
				.setOAuthAccessTokenURL(url + "access_token").setOAuthAuthenticationURL(url + "authenticate");
		activity.twitter = new TwitterFactory(builder.build()).getInstance();
		try {
			activity.twitterRequestToken = activity.twitter.getOAuthRequestToken(BaseSDKActivty.TWITTER_CALLBACK);
			return url + "authenticate?oauth_token=" + activity.twitterRequestToken.getToken();
		} catch (TwitterException e) {
			e.printStackTrace();
			return null;
		}
	}

	protected void onPostExecute(String url) {
		if (url != null) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
