/*
 * Login and account screen of the SDK, hosting LoginFragment, UserInfoFragment and PaymentFragment
 * in android.R.id.content. onCreate loads preferences and strings, posts a track request, and
 * shows user info when a session token is stored, or the login fragment otherwise. Network results
 * come back to the static nested listener classes, each holding the activity. A successful login
 * saves the user and finishes; removal leads to logout and back to the login fragment; the track
 * response stores server settings and may start a payment config fetch. Twitter login runs in two
 * AsyncTasks around a browser round trip that returns through onNewIntent.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralbetec.gamesdk.v4.ask.PermissionManager;
import com.ralbetec.gamesdk.v4.callback.RemoveAccountListener;
import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.AppConstants;
import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.ralbetec.gamesdk.v4.commons.Logger;
import com.ralbetec.gamesdk.v4.commons.MessageHelper;
import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.commons.ResourceHelper;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class BaseSDKActivty extends FragmentActivity implements LoginFragment.LoginCallback {
	/**
	 * Callback URI handed to Twitter when asking for a request token; onNewIntent looks for its
	 * oauth_verifier parameter when the browser returns.
	 */
	static final String TWITTER_CALLBACK = "ralbetec://twitter";
	/**
	 * Static and shared by every instance: when true, cancelling the loading dialog or a failed
	 * login closes the activity.
	 */
	public static boolean finishOnCancel;
	Logger logger;
	String logTag = "RalbetecSDK";
	/**
	 * Shared progress dialog. Login and removal steps show it, whichever response listener answers
	 * dismisses it, and cancelling it runs LoadingCancelListener.
	 */
	ProgressDialog loadingDialog;
	/**
	 * GA id saved by an earlier track response; while it is empty, login outcomes are not sent to
	 * logEvent.
	 */
	String trackingId;
	ApiClient apiClient;
	LoginFragment loginFragment;
	/**
	 * Set only after a Facebook web login succeeds.
	 */
	PaymentFragment paymentFragment;
	/**
	 * Resolves strings by resource name, and a missing name throws, so every key used here must
	 * exist in the app's resources.
	 */
	ResourceHelper localizedStrings;
	RalbetecPreferencesHelper preferences;
	/**
	 * twitter and twitterRequestToken are set by TwitterRequestTokenTask and read by
	 * TwitterAccessTokenTask, so the second task needs the first to have succeeded on this same
	 * instance.
	 */
	Twitter twitter;
	RequestToken twitterRequestToken;
	String twitterConsumerKey;
	String twitterConsumerSecret;
	/**
	 * Tag given to update-and-remove requests.
	 */
	String updateInfoTag = "UPDINF";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger = new Logger();
		localizedStrings = new ResourceHelper(this);
		// init must come before getGaId and before any Logger call, because both read the shared
		// preferences.
		preferences = RalbetecPreferencesHelper.getInstance().init(this);
		trackingId = preferences.getGaId();
		apiClient = new ApiClient(this);
		twitterConsumerKey = localizedStrings.getString("com_ralbetec_twitter_key");
		twitterConsumerSecret = localizedStrings.getString("com_ralbetec_twitter_secret");
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(localizedStrings.getString("com_ralbetec_loading"));
		loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
		// Gives the permission manager this activity for its checks and requests;
		// onRequestPermissionsResult below sends the answers back.
		PermissionManager.getInstance().init(this);
		String sessionToken = preferences.getSessionToken();
		// The track request goes out before the fragment choice, in both branches, and its
		// response may reset the login and restart this activity.
		apiClient.requestTrack(sessionToken, new TrackSuccessListener(this), new TrackErrorListener(this));
		// A stored token means a signed-in user, so user info is shown and loginFragment stays
		// null, which also lets Back leave freely.
		if (!TextUtils.isEmpty(sessionToken)) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserInfoFragment(), "userinfo_fragment_tag").commit();
			return;
		}
		loginFragment = new LoginFragment();
		Bundle arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		arguments.putString("lang", preferences.getLanguage());
		loginFragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, loginFragment, "login_fragment_tag").commit();
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while the login fragment is visible, unless the launching intent set
		// can_back to true; in every other case normal back handling runs.
		if (loginFragment != null && loginFragment.isVisible() && !getIntent().getBooleanExtra("can_back", false)) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent without data, or without an oauth_verifier parameter, is ignored.
		String verifier = intent.getData() == null ? null : intent.getData().getQueryParameter("oauth_verifier");
		if (verifier != null) {
			new TwitterAccessTokenTask(this, verifier).execute();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarded so the pending PermissionManager listener receives its answer.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * LoginFragment.LoginCallback method; LoginSuccessListener calls it through the fragment's
	 * callback before finishing.
	 */
	public void onLoginComplete() {
		MessageHelper.showMessage(this, localizedStrings.getString("com_ralbetec_login_success"));
	}

	void login(String username, String password) {
		// The dialog is shown before the request. The login listeners dismiss it, and cancelling
		// it cancels the LGINOR request by tag.
		loadingDialog.show();
		apiClient.login(username, password, createLoginSuccessListener(), createLoginErrorListener());
	}

	void loginWithTwitter() {
		// Starts the first half of Twitter login; the flow resumes in onNewIntent once the browser
		// returns.
		new TwitterRequestTokenTask(this).execute();
	}

	void loginWithFacebookSdk() {
		// Opens the web Facebook login dialog with the token string from resources and reports
		// success to FacebookWebLoginListener.
		new AlertDialogManager().showLoginFacebookDialog(this, apiClient, localizedStrings.getString("com_ralbetec_facebook_token"), new FacebookWebLoginListener(this));
	}

	void removeAccount() {
		// Starts removal with type 0 and no dialog to close; RemoveResponseListener decides what
		// follows.
		apiClient.removeAccount(preferences.getUserId(), 0, createRemoveResponseListener(this, null), createRemoveErrorListener(this));
	}

	/**
	 * Every login path, direct or Twitter, goes through these two factories, so all of them share
	 * the same response handlers.
	 */
	Response.Listener<JSONObject> createLoginSuccessListener() {
		return new LoginSuccessListener(this);
	}

	Response.ErrorListener createLoginErrorListener() {
		return new LoginErrorListener(this);
	}

	static Response.Listener<JSONObject> createRemoveResponseListener(BaseSDKActivty activity, Dialog dialog) {
		return new RemoveResponseListener(activity, dialog);
	}

	static Response.ErrorListener createRemoveErrorListener(BaseSDKActivty activity) {
		return new RemoveErrorListener(activity);
	}

	static Response.Listener<JSONObject> createUpdateResponseListener(BaseSDKActivty activity, Dialog dialog) {
		return new UpdateResponseListener(activity, dialog);
	}

	static Response.ErrorListener createUpdateErrorListener(BaseSDKActivty activity) {
		return new UpdateErrorListener(activity);
	}

	static Response.Listener<JSONObject> createLogoutSuccessListener(BaseSDKActivty activity) {
		return new LogoutSuccessListener(activity);
	}

	static Response.ErrorListener createLogoutErrorListener(BaseSDKActivty activity) {
		return new LogoutErrorListener(activity);
	}

	static Response.Listener<JSONObject> createConfigSuccessListener(BaseSDKActivty activity) {
		return new ConfigSuccessListener(activity);
	}

	static Response.ErrorListener createConfigErrorListener(BaseSDKActivty activity) {
		return new ConfigErrorListener(activity);
	}

	public static void clearSession() {
		// Needs no activity: it clears the user keys and deletes session.sdk. It relies on
		// RalbetecPreferencesHelper.init having run, for both the preferences and the package
		// name.
		RalbetecPreferencesHelper preferences = RalbetecPreferencesHelper.getInstance();
		preferences.clearUser();
		AppUtils.deleteFile(AppConstants.baseDir + preferences.getPackageName() + "/session.sdk");
	}

	public static void startLoginActivityWithBundle(Context context, Bundle bundle) {
		// The bundle's entries, such as can_back, become intent extras that onCreate and
		// onBackPressed read.
		context.startActivity(new Intent(context, BaseSDKActivty.class).putExtras(bundle));
	}

	/**
	 * Set on loadingDialog in onCreate; it runs when the user backs out of the dialog.
	 */
	static class LoadingCancelListener implements DialogInterface.OnCancelListener {
		final BaseSDKActivty activity;

		LoadingCancelListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		/**
		 * Cancelling the loading dialog cancels the pending login requests by tag and resets the
		 * dialog's text for its next use.
		 */
		public void onCancel(DialogInterface dialog) {
			// Cancelling a tag with no queued request has no effect.
			activity.apiClient.cancelRequest("Quick_login");
			activity.apiClient.cancelRequest("LGIFBT");
			activity.apiClient.cancelRequest("LGIGLT");
			activity.apiClient.cancelRequest("LGINOR");
			activity.loadingDialog.setMessage(activity.localizedStrings.getString("com_ralbetec_loading"));
			if (BaseSDKActivty.finishOnCancel) {
				activity.finish();
			}
		}
	}

	/**
	 * First phase of Twitter login: it fetches a request token in the background, then opens the
	 * authentication page.
	 */
	static class TwitterRequestTokenTask extends AsyncTask<Void, Void, String> {
		final BaseSDKActivty activity;

		TwitterRequestTokenTask(BaseSDKActivty activity) {
			this.activity = activity;
		}

		protected String doInBackground(Void... params) {
			// All four OAuth endpoints come from one base URL resource, so a base ending in
			// "oauth/" gives "oauth/request_token", "oauth/authorize", "oauth/access_token" and
			// "oauth/authenticate".
			String url = activity.localizedStrings.getString("com_ralbetec_twitter_url");
			ConfigurationBuilder builder = new ConfigurationBuilder().setOAuthConsumerKey(activity.twitterConsumerKey).setOAuthConsumerSecret(activity.twitterConsumerSecret)
					.setOAuthRequestTokenURL(url + "request_token").setOAuthAuthorizationURL(url + "authorize")
					.setOAuthAccessTokenURL(url + "access_token").setOAuthAuthenticationURL(url + "authenticate");
			activity.twitter = new TwitterFactory(builder.build()).getInstance();
			try {
				// Network call made off the main thread; the request token is kept on the activity
				// because the access-token step needs it.
				activity.twitterRequestToken = activity.twitter.getOAuthRequestToken(BaseSDKActivty.TWITTER_CALLBACK);
				// On failure null is returned and onPostExecute opens nothing, with no message to
				// the user.
				return url + "authenticate?oauth_token=" + activity.twitterRequestToken.getToken();
			} catch (TwitterException e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(String url) {
			if (url != null) {
				// ACTION_VIEW hands the URL to whichever app handles it, and the flow returns
				// through TWITTER_CALLBACK and onNewIntent.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}

	/**
	 * A failed track request is only logged, and previously stored settings stay as they were.
	 */
	static class TrackErrorListener implements Response.ErrorListener {
		final BaseSDKActivty activity;

		TrackErrorListener(final BaseSDKActivty activity) {
			this.activity = activity;
		}

		@Override
		public void onErrorResponse(final VolleyError requestError) {
			Log.e("SDK", "Track err..");
		}
	}

	/**
	 * Handles the login response. On success it stores the login and notifies listeners; on failure
	 * it shows the server message and stays open.
	 */
	static class LoginSuccessListener implements Response.Listener<JSONObject> {
		final BaseSDKActivty activity;

		LoginSuccessListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		public void onResponse(final JSONObject response) {
			// logInfo writes only while logging is enabled.
			activity.logger.logInfo(activity.logTag, response.toString());
			// The dialog is dismissed only while the activity is alive and the dialog is showing.
			if (activity != null && !activity.isFinishing() && activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			try {
				if (response.getBoolean("status")) {
					// The success event goes out only when an earlier track response stored a GA
					// id.
					if (!TextUtils.isEmpty(activity.trackingId)) {
						activity.apiClient.logEvent(activity.trackingId, "Register success");
					}
					// A missing "data" or required field throws here and lands in the catch below;
					// the dialog is already dismissed, and the activity stays open with no
					// message.
					RalbetecUserLoginResult result = JsonParser.parseLoginResult(response);
					// The login result and session are saved before the broadcast and callbacks, so
					// any of them that read preferences see the new login.
					RalbetecPreferencesHelper preferencesHelper = RalbetecPreferencesHelper.getInstance().init(activity);
					preferencesHelper.saveLoginResult(result);
					preferencesHelper.saveSession(JsonParser.toSessionJson(result));
					// The broadcast carries this app's package name under "pkgn".
					Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
					Bundle bundle = new Bundle();
					bundle.putString("pkgn", this.activity.getPackageName());
					intent.putExtras(bundle);
					activity.sendBroadcast(intent);
					// Reads loginFragment, which onCreate sets only when no session was stored.
					if (activity.loginFragment.getCallback() != null) {
						activity.loginFragment.getCallback().onLoginComplete();
					}
					// The host app's callback receives the full result, including the access
					// token.
					if (RalbetecGameSDK.getInstance().userCallback != null) {
						RalbetecGameSDK.getInstance().userCallback.onUserLoginSuccess(result);
					}
					// Closing returns the user to the activity that started the SDK screen.
					activity.finish();
					return;
				}
				// A false status must carry "message"; otherwise the catch swallows the response
				// silently.
				final String message = response.getString("message");
				if (activity != null && !activity.isFinishing()) {
					MessageHelper.showMessage(activity, message);
				}
				if (!TextUtils.isEmpty(activity.trackingId)) {
					activity.apiClient.logEvent(activity.trackingId, "Register error " + message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	static class LoginErrorListener implements Response.ErrorListener {
		final BaseSDKActivty activity;

		LoginErrorListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		/**
		 * Network failure of the login request.
		 */
		public void onErrorResponse(VolleyError requestError) {
			requestError.printStackTrace();
			activity.logger.logError(activity.logTag, "register Error");
			if (activity != null && !activity.isFinishing() && activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
				// The error text is shown only when the loading dialog was showing.
				MessageHelper.showMessage(activity, activity.localizedStrings.getString("com_ralbetec_error"));
			}
			// When finishOnCancel is set, a failed login also clears the session and closes the
			// activity.
			if (BaseSDKActivty.finishOnCancel) {
				BaseSDKActivty.clearSession();
				activity.finish();
			}
		}
	}

	/**
	 * Swaps the Twitter request token and verifier for an access token off the main thread, then sends
	 * that token to the server login.
	 */
	static class TwitterAccessTokenTask extends AsyncTask<Void, Void, AccessToken> {
		private final String verifier;
		final BaseSDKActivty activity;

		/**
		 * verifier is the oauth_verifier query parameter that onNewIntent read from the returning
		 * intent.
		 */
		TwitterAccessTokenTask(BaseSDKActivty activity, String verifier) {
			this.activity = activity;
			this.verifier = verifier;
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

	/**
	 * Dialog button handler. It asks for READ_PHONE_STATE and continues in FacebookPermissionListener.
	 */
	static class FacebookDialogClickListener implements DialogInterface.OnClickListener {
		final BaseSDKActivty activity;

		FacebookDialogClickListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		public void onClick(DialogInterface dialog, int which) {
			// FacebookPermissionListener gets the result at once when the permission is already
			// granted; otherwise it arrives after the system dialog, through
			// onRequestPermissionsResult.
			PermissionManager.getInstance().requestPermission(new FacebookPermissionListener(this), "android.permission.READ_PHONE_STATE");
		}
	}

	/**
	 * Facebook login starts only once READ_PHONE_STATE is granted. A denial does nothing.
	 */
	static class FacebookPermissionListener implements PermissionManager.PermissionListener {
		/**
		 * Held only to reach its activity.
		 */
		final FacebookDialogClickListener clickListener;

		FacebookPermissionListener(FacebookDialogClickListener clickListener) {
			this.clickListener = clickListener;
		}

		/**
		 * No rationale is shown.
		 */
		public void onRationaleRequested(PermissionManager.RationaleRequest request, String... permissions) {
		}

		/**
		 * Rechecks the grant on the activity instead of reading a result array.
		 */
		public void onPermissionResult(PermissionManager.PermissionResult result) {
			if (result.isGranted("android.permission.READ_PHONE_STATE")) {
				clickListener.activity.loginWithFacebookSdk();
			}
		}
	}

	static class FacebookWebLoginListener implements AlertDialogManager.LoginWebListener {
		final BaseSDKActivty activity;

		FacebookWebLoginListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		/**
		 * After Facebook web login, the login fragment is replaced by a payment fragment, but only
		 * while the login fragment is visible.
		 */
		public void onLoginWebSuccess() {
			// The message text is fixed, not taken from resources.
			MessageHelper.showMessage(activity, "login facebook web successfully");
			if (activity != null && !activity.isFinishing() && activity.loginFragment != null && activity.loginFragment.isVisible()) {
				activity.paymentFragment = new PaymentFragment();
				activity.paymentFragment.setActivity(activity);
				activity.paymentFragment.setArguments(activity.getIntent().getExtras());
				// This reuses the login fragment's container. The back-stack entry lets Back return to
				// login.
				activity.getSupportFragmentManager().beginTransaction().replace(activity.getSupportFragmentManager().findFragmentByTag("login_fragment_tag").getId(), activity.paymentFragment, "payment_fragment_tag").addToBackStack("payment_fragment_tag").commit();
			}
		}
	}

	/**
	 * Response to the update-and-remove request. On success it sends removeAccount with 0 and closes
	 * the dialog.
	 */
	static class UpdateResponseListener implements Response.Listener<JSONObject> {
		private final Dialog dialog;
		final BaseSDKActivty activity;

		UpdateResponseListener(BaseSDKActivty activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		public void onResponse(JSONObject response) {
			// logError writes only while logging is enabled.
			activity.logger.logError(activity.logTag, response.toString());
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			try {
				if (response.getBoolean("status")) {
					// 0 is sent here, while UpdateInfoChoiceListener sends 1 for an explicit remove click.
					activity.apiClient.removeAccount(activity.preferences.getUserId(), 0, BaseSDKActivty.createRemoveResponseListener(activity, this.dialog), BaseSDKActivty.createRemoveErrorListener(activity));
					// This dismisses the dialog right after the removal request is queued; that
					// request's listener holds the same dialog and dismisses it again when it
					// answers.
					this.dialog.dismiss();
				}
				// The server message is shown for both success and failure.
				Toast.makeText(activity, response.getString("message"), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	static class UpdateErrorListener implements Response.ErrorListener {
		final BaseSDKActivty activity;

		UpdateErrorListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		/**
		 * Any network failure is reported with the localized generic error text.
		 */
		public void onErrorResponse(VolleyError requestError) {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			requestError.printStackTrace();
			MessageHelper.showMessage(activity, activity.localizedStrings.getString("com_ralbetec_error"));
		}
	}

	/**
	 * Removal response. Success logs the user out, error_code 2 asks for more info first, and any
	 * other code shows the server message.
	 */
	static class RemoveResponseListener implements Response.Listener<JSONObject> {
		private final Dialog dialog;
		final BaseSDKActivty activity;

		RemoveResponseListener(BaseSDKActivty activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		public void onResponse(JSONObject response) {
			this.activity.logger.logError(this.activity.logTag, response.toString());
			try {
				boolean status = response.getBoolean("status");
				// Both keys are required, and a response missing either one goes to the catch,
				// leaving the dialog open.
				int errorCode = response.getInt("error_code");
				// Both status true and error_code 0 are required. Any response with code 2 takes the
				// update-info path.
				if (status && errorCode == 0) {
					if (this.activity.loadingDialog != null && !this.activity.loadingDialog.isShowing() && !this.activity.isFinishing()) {
						this.activity.loadingDialog.show();
					}
					// The username is read before clearUser() so the logout callback still receives
					// it.
					String username = this.activity.preferences.getUsername();
					Log.e("SDK", "logout-" + username);
					this.activity.preferences.clearUser();
					// The path is baseDir + package name + "/session.sdk". Deleting it drops the
					// stored session file.
					AppUtils.deleteFile(AppConstants.baseDir + this.activity.getPackageName() + "/session.sdk");
					if (RalbetecGameSDK.getInstance().userCallback != null) {
						RalbetecGameSDK.getInstance().userCallback.onUserLogout(username);
					}
					// Whether the logout request succeeds or fails, its listener returns the
					// screen to the login fragment.
					this.activity.apiClient.requestLogout(this.activity.preferences.getUserId(), BaseSDKActivty.createLogoutSuccessListener(this.activity), BaseSDKActivty.createLogoutErrorListener(this.activity));
				} else if (errorCode == 2) {
					// The dialog shown here reports to UpdateInfoChoiceListener, which either
					// retries removal with type 1 or sends update data first.
					AlertDialogManager.showUpdateInfoBeforeRemove(this.activity, new UpdateInfoChoiceListener(this), this.activity.localizedStrings);
				} else {
					// Only this branch dismisses the loading dialog; the success branch keeps it
					// up until the logout answer arrives.
					this.activity.loadingDialog.dismiss();
					Toast.makeText(this.activity, response.getString("message"), Toast.LENGTH_SHORT).show();
				}
				// The given dialog is closed in every branch that parses without error.
				if (this.dialog != null) {
					this.dialog.dismiss();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the choices from the update-info dialog shown when removal returns error_code 2.
	 */
	static class UpdateInfoChoiceListener implements RemoveAccountListener {
		/**
		 * Held only to reach the activity.
		 */
		final RemoveResponseListener responseListener;

		UpdateInfoChoiceListener(RemoveResponseListener responseListener) {
			this.responseListener = responseListener;
		}

		public void onRemoveClick(Dialog dialog) {
			// Shown here and dismissed by whichever response listener answers.
			responseListener.activity.loadingDialog.show();
			// Sends 1 here, where the first removal request sent 0.
			responseListener.activity.apiClient.removeAccount(responseListener.activity.preferences.getUserId(), 1, BaseSDKActivty.createRemoveResponseListener(responseListener.activity, dialog), BaseSDKActivty.createRemoveErrorListener(responseListener.activity));
		}

		public void onUpdateAndRemoveClick(String data, Dialog dialog) {
			responseListener.activity.loadingDialog.show();
			// Sends the user-entered data together with the removal.
			responseListener.activity.apiClient.updateAndRemoveAccount(responseListener.activity.updateInfoTag, null, responseListener.activity.preferences.getUserId(), data, BaseSDKActivty.createUpdateResponseListener(responseListener.activity, dialog), BaseSDKActivty.createUpdateErrorListener(responseListener.activity));
		}
	}

	static class RemoveErrorListener implements Response.ErrorListener {
		final BaseSDKActivty activity;

		RemoveErrorListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		/**
		 * Requires loadingDialog to be set.
		 */
		public void onErrorResponse(VolleyError requestError) {
			activity.loadingDialog.dismiss();
			requestError.printStackTrace();
			// The message is fixed English text, not a localized resource.
			Toast.makeText(activity, "Error occurs", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Logout response. On success it shows a message and brings the login fragment back.
	 */
	static class LogoutSuccessListener implements Response.Listener<JSONObject> {
		final BaseSDKActivty activity;

		LogoutSuccessListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		public void onResponse(JSONObject response) {
			activity.logger.logError(activity.logTag, response.toString());
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			try {
				// A false status leaves the screen as it is, with the loading dialog already
				// dismissed.
				if (response.getBoolean("status")) {
					Toast.makeText(activity, activity.localizedStrings.getString("com_ralbetec_logout_success"), Toast.LENGTH_SHORT).show();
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
						// These arguments carry only the language, not the launching intent's
						// extras as in onCreate.
						bundle.putString("lang", activity.preferences.getLanguage());
						activity.loginFragment.setArguments(bundle);
						int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
						// Requires a fragment tagged "userinfo_fragment_tag"; its container receives
						// the login fragment.
						int userInfoId = supportFragmentManager.findFragmentByTag("userinfo_fragment_tag").getId();
						// Because the pops are queued, getBackStackEntryAt(i) still sees the
						// original stack for every i up to the count read before the loop.
						for (int i = 0; i < backStackEntryCount; i++) {
							int entryId = activity.getSupportFragmentManager().getBackStackEntryAt(i).getId();
							if (entryId != userInfoId) {
								// The inclusive flag pops the entry and everything above it. These pops are
								// queued, not immediate.
								supportFragmentManager.popBackStack(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						}
						// The login fragment takes the userinfo container and joins the back stack
						// under its own tag, which the popBackStackImmediate check above finds on
						// a later logout.
						supportFragmentManager.beginTransaction().replace(supportFragmentManager.findFragmentByTag("userinfo_fragment_tag").getId(), activity.loginFragment, "login_fragment_tag").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack("login_fragment_tag").commit();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Logout request failure. The user is still returned to the login fragment, as in
	 * LogoutSuccessListener.
	 */
	static class LogoutErrorListener implements Response.ErrorListener {
		final BaseSDKActivty activity;

		LogoutErrorListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		public void onErrorResponse(VolleyError requestError) {
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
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
				int userInfoId = supportFragmentManager.findFragmentByTag("userinfo_fragment_tag").getId();
				// The pops are queued, so every index reads the original stack.
				for (int i = 0; i < backStackEntryCount; i++) {
					int entryId = activity.getSupportFragmentManager().getBackStackEntryAt(i).getId();
					if (entryId != userInfoId) {
						supportFragmentManager.popBackStack(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
				// This replaces the fragment in the userinfo container, which must exist.
				supportFragmentManager.beginTransaction().replace(supportFragmentManager.findFragmentByTag("userinfo_fragment_tag").getId(), activity.loginFragment, "login_fragment_tag").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack("login_fragment_tag").commit();
			}
			// Unlike the success path, the activity always closes here.
			activity.finish();
		}
	}

	/**
	 * Handles the init response by storing payment, support, location, logging and language settings
	 * in preferences.
	 */
	static class TrackSuccessListener implements Response.Listener<JSONObject> {
		final BaseSDKActivty activity;

		TrackSuccessListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		public void onResponse(JSONObject response) {
			try {
				boolean status = response.getBoolean("status");
				// Both status and error_code must be present; otherwise the catch logs JSONTrack
				// Error and nothing is saved.
				int errorCode = response.getInt("error_code");
				if (!status || errorCode != 0) {
					// Every failure is reported through trackEvent first.
					RalbetecGameSDK.getInstance().trackEvent(activity.logTag, "TRACK:" + response.toString());
					// Codes 1 and 401 reset the login. Other failure codes are only logged.
					if (errorCode == 1 || errorCode == 401) {
						Log.e("RalbetecSDK", "token is invalid or expired");
						Log.i(activity.logTag, "Manual reset");
						// resetLogin finishes this activity and starts a fresh one with no stored
						// session, so the new instance shows the login fragment.
						RalbetecGameSDK.getInstance().resetLogin(activity);
						return;
					}
					// A failing response must carry "message" here; without it the catch below
					// runs.
					Log.e("CKIError", response.getString("message"));
				} else {
					Log.i("CF", "get cki success..");
					JSONObject data = response.getJSONObject("data");
					// Throws when "update" is absent, so nothing below is saved in that case.
					data.getJSONObject("update");
					// The raw response is written to track.sdk before the remaining keys are read.
					AppUtils.saveFile(response.toString(), activity.getPackageName(), "track.sdk");
					// payment_url and pirate_id are required, and a missing one stops saving here,
					// after track.sdk has already been written.
					activity.preferences.setPaymentUrl(data.getString("payment_url"));
					activity.preferences.setPirateId(data.getString("pirate_id"));
					// Without "phone", a fixed fallback number is stored.
					if (data.has("phone")) {
						activity.preferences.setSupportPhone(data.getString("phone"));
					} else {
						activity.preferences.setSupportPhone("5550100");
						Log.d("", "Phone support not available");
					}
					// The pirate id goes back to the server with no listener.
					activity.apiClient.registerPirate(data.getString("pirate_id"));
					if (data.has("payment_config_url")) {
						String paymentConfigUrl = data.getString("payment_config_url");
						if (!TextUtils.isEmpty(paymentConfigUrl)) {
							activity.preferences.setPaymentConfigUrl(paymentConfigUrl);
						}
						// The URL is logged even when it is empty.
						Log.i("System", "sys:" + paymentConfigUrl);
						// Payment config is fetched only for a non-empty URL.
						if (!TextUtils.isEmpty(paymentConfigUrl)) {
							activity.apiClient.fetchPaymentConfig("GRCFGT", paymentConfigUrl, BaseSDKActivty.createConfigSuccessListener(activity), BaseSDKActivty.createConfigErrorListener(activity));
						}
					} else {
						Log.e("Track", "NO CONFIG URL FOUND");
					}
					// "payment_method", "languages", "location" and "ga_id" are required. A missing
					// one aborts before the country, GA id and lists are saved.
					JSONArray paymentMethods = data.getJSONArray("payment_method");
					Log.i("paymentMethod", "paymentMethod:" + paymentMethods.toString());
					JSONArray languages = data.getJSONArray("languages");
					// getString also accepts an object value and returns its JSON text, which can
					// never equal "false", so an object takes the first branch below.
					String countryCode = data.getString("location");
					// "location" is either the string "false", which falls back to "VN", or an object
					// holding "countrycode".
					if (!countryCode.equalsIgnoreCase("false")) {
						countryCode = data.getJSONObject("location").getString("countrycode");
						Log.i(activity.logTag, "code" + countryCode);
					} else {
						countryCode = "VN";
					}
					JSONArray paymentConfig = new JSONArray();
					// A bad "payment_config" is tolerated, and an empty array is stored instead.
					try {
						paymentConfig = data.getJSONArray("payment_config");
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("SDK", "Invalid PMCF");
					}
					String gaId = data.getString("ga_id");
					// Logging is enabled only when "debug" equals 1. Any other value, or no key,
					// disables it.
					if (data.has("debug")) {
						if (data.getInt("debug") == 1) {
							activity.preferences.setLogEnabled(true);
							Log.i("enableL", "enableLog:true");
						} else {
							activity.preferences.setLogEnabled(false);
							Log.i("enableL", "enableLog:false1");
						}
					} else {
						activity.preferences.setLogEnabled(false);
						Log.i("enableL", "enableLog:false2");
					}
					// These six saves run only after every required key has been read, so a
					// response missing one of them stores none of these.
					activity.preferences.setCountryCode(countryCode);
					activity.preferences.setGaId(gaId);
					activity.preferences.setAllowedPayments(paymentMethods.toString());
					Log.e("", "Allow:" + paymentMethods.toString());
					activity.preferences.setPaymentConfig(paymentConfig.toString());
					activity.preferences.setLanguages(languages.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.i("GameSDK", "JSONTrack Error");
			}
		}
	}

	/**
	 * Config response. It is saved to preferences and config.sdk only when judged successful.
	 */
	static class ConfigSuccessListener implements Response.Listener<JSONObject> {
		final BaseSDKActivty activity;

		ConfigSuccessListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		public void onResponse(JSONObject response) {
			// Missing keys count as success, so a response with neither "status" nor "error_code" is
			// saved.
			boolean success = true;
			// Every config response goes to trackEvent before it is judged.
			RalbetecGameSDK.getInstance().trackEvent("CF SC", response.toString());
			try {
				if (response.has("status")) {
					success = response.getBoolean("status");
				}
				// error_code overrides status: status false with error_code 0 counts as success.
				if (response.has("error_code")) {
					success = response.getInt("error_code") == 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed value is treated as failure.
				success = false;
			}
			if (success) {
				Log.i("GameSDK", "GameSDK:loadedCF for fast loading");
				activity.preferences.setCfConfig(response.toString());
				// config.sdk is overwritten on each successful fetch.
				AppUtils.saveFile(response.toString(), activity.getPackageName(), "config.sdk");
				return;
			}
			Log.i("", "get config error " + response.toString());
		}
	}

	static class ConfigErrorListener implements Response.ErrorListener {
		final BaseSDKActivty activity;

		ConfigErrorListener(BaseSDKActivty activity) {
			this.activity = activity;
		}

		/**
		 * The failure is only logged, and previously saved config stays in place.
		 */
		public void onErrorResponse(VolleyError requestError) {
			Log.i("CF SC", "Unable to get config url");
		}
	}
}
