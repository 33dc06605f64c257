package com.ralbetec.gamesdk.v4.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.ralbetec.gamesdk.v4.ask.PermissionManager;
import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.AppConstants;
import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.Logger;
import com.ralbetec.gamesdk.v4.commons.MessageHelper;
import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.commons.ResourceHelper;
import com.ralbetec.gamesdk.v4.network.ApiClient;

import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

public class BaseSDKActivty extends FragmentActivity implements LoginFragment.LoginCallback {
	static final String TWITTER_CALLBACK = "ralbetec://twitter";
	public static boolean finishOnCancel;
	Logger logger;
	String logTag = "RalbetecSDK";
	ProgressDialog loadingDialog;
	String trackingId;
	ApiClient apiClient;
	LoginFragment loginFragment;
	PaymentFragment paymentFragment;
	ResourceHelper localizedStrings;
	RalbetecPreferencesHelper preferences;
	Twitter twitter;
	RequestToken twitterRequestToken;
	String twitterConsumerKey;
	String twitterConsumerSecret;
	String updateInfoTag = "UPDINF";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger = new Logger();
		localizedStrings = new ResourceHelper(this);
		preferences = RalbetecPreferencesHelper.getInstance().init(this);
		trackingId = preferences.getGaId();
		apiClient = new ApiClient(this);
		twitterConsumerKey = localizedStrings.getString("com_ralbetec_twitter_key");
		twitterConsumerSecret = localizedStrings.getString("com_ralbetec_twitter_secret");
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(localizedStrings.getString("com_ralbetec_loading"));
		loadingDialog.setOnCancelListener(new BaseSDKActivty$3(this));
		PermissionManager.getInstance().init(this);
		String sessionToken = preferences.getSessionToken();
		apiClient.requestTrack(sessionToken, new BaseSDKActivty$27(this), new BaseSDKActivty$7(this));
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
		if (loginFragment != null && loginFragment.isVisible() && !getIntent().getBooleanExtra("can_back", false)) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String verifier = intent.getData() == null ? null : intent.getData().getQueryParameter("oauth_verifier");
		if (verifier != null) {
			new BaseSDKActivty$12(this, verifier).execute();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onLoginComplete() {
		MessageHelper.showMessage(this, localizedStrings.getString("com_ralbetec_login_success"));
	}

	void login(String username, String password) {
		loadingDialog.show();
		apiClient.login(username, password, createLoginSuccessListener(), createLoginErrorListener());
	}

	void loginWithTwitter() {
		new BaseSDKActivty$5(this).execute();
	}

	void loginWithFacebookSdk() {
		new AlertDialogManager().showLoginFacebookDialog(this, apiClient, localizedStrings.getString("com_ralbetec_facebook_token"), new BaseSDKActivty$16(this));
	}

	void removeAccount() {
		apiClient.removeAccount(preferences.getUserId(), 0, createRemoveResponseListener(this, null), createRemoveErrorListener(this));
	}

	Response.Listener<JSONObject> createLoginSuccessListener() {
		return new BaseSDKActivty$10(this);
	}

	Response.ErrorListener createLoginErrorListener() {
		return new BaseSDKActivty$11(this);
	}

	static Response.Listener<JSONObject> createRemoveResponseListener(BaseSDKActivty activity, Dialog dialog) {
		return new BaseSDKActivty$21(activity, dialog);
	}

	static Response.ErrorListener createRemoveErrorListener(BaseSDKActivty activity) {
		return new BaseSDKActivty$22(activity);
	}

	static Response.Listener<JSONObject> createUpdateResponseListener(BaseSDKActivty activity, Dialog dialog) {
		return new BaseSDKActivty$17(activity, dialog);
	}

	static Response.ErrorListener createUpdateErrorListener(BaseSDKActivty activity) {
		return new BaseSDKActivty$18(activity);
	}

	static Response.Listener<JSONObject> createLogoutSuccessListener(BaseSDKActivty activity) {
		return new BaseSDKActivty$23(activity);
	}

	static Response.ErrorListener createLogoutErrorListener(BaseSDKActivty activity) {
		return new BaseSDKActivty$24(activity);
	}

	static Response.Listener<JSONObject> createConfigSuccessListener(BaseSDKActivty activity) {
		return new BaseSDKActivty$28(activity);
	}

	static Response.ErrorListener createConfigErrorListener(BaseSDKActivty activity) {
		return new BaseSDKActivty$29(activity);
	}

	public static void clearSession() {
		RalbetecPreferencesHelper preferences = RalbetecPreferencesHelper.getInstance();
		preferences.clearUser();
		AppUtils.deleteFile(AppConstants.baseDir + preferences.getPackageName() + "/session.sdk");
	}

	public static void startLoginActivityWithBundle(Context context, Bundle bundle) {
		context.startActivity(new Intent(context, BaseSDKActivty.class).putExtras(bundle));
	}
}
