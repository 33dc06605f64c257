package com.ralbetec.gamesdk.v4.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixletro.captainstrike.MainActivity;
import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.AppConstants;
import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.network.ApiClient;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	/**
	 * Static and shared by every test; removalRulesAndErrors replaces it with a fresh instance
	 * after stopping it, so stopServer always stops whichever instance is current.
	 */
	private static SdkServer server = new SdkServer();

	@BeforeClass
	public static void startServer() throws Exception {
		server.start(8787);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Tries up to 300 times with 20 ms sleeps, about 6 seconds, and idles the main looper after
	 * each sleep so callbacks posted to the Robolectric main thread run. If the condition is
	 * already true, the looper is never idled. The final assertTrue fails the test when time runs
	 * out.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Relies on MainActivity starting an activity while it is set up; that intent, with whatever
	 * extras the game put in it, is used to build BaseSDKActivty.
	 */
	private static BaseSDKActivty open() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		return Robolectric.buildActivity(BaseSDKActivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static SharedPreferences preferences() {
		// Mode 0 is Context.MODE_PRIVATE; the name must match the file the SDK writes, or every
		// read here sees only defaults.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ralbetec_sdk", 0);
	}

	private static File file(String name) {
		return new File(AppConstants.baseDir + "com.ixletro.captainstrike/" + name);
	}

	/**
	 * Clicks without waiting, so callers decide what to await; this lets loginRules check failures
	 * in which the activity stays open.
	 */
	private static BaseSDKActivty tryLogin(String username, String password) {
		BaseSDKActivty activity = open();
		activity.loginFragment.usernameEdit.setText(username);
		activity.loginFragment.passwordEdit.setText(password);
		activity.loginFragment.loginButton.performClick();
		return activity;
	}

	/**
	 * Success is detected only by the activity finishing; a login the server rejects makes await
	 * fail after about 6 seconds.
	 */
	private static void login(String username, String password) throws InterruptedException {
		BaseSDKActivty activity = tryLogin(username, password);
		await(activity::isFinishing);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void initAnswerIsStoredAndConfigFetched() throws Exception {
		BaseSDKActivty activity = open();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("login_fragment_tag"));
		// Waiting for cf_config, which holds the answer of the server's config route, is taken as
		// the sign that the track answer has already been stored.
		await(() -> preferences().contains("cf_config"));
		SharedPreferences preferences = preferences();
		assertEquals("http://127.0.0.1:8787/pay", preferences.getString("payment_url", null));
		assertEquals("P0", preferences.getString("pirate_id", null));
		// The server's track answer sends "phone":"5550199" and location.countrycode "US", which
		// the activity is expected to store as support_phone and country_code.
		assertEquals("5550199", preferences.getString("support_phone", null));
		assertEquals("US", preferences.getString("country_code", null));
		// The server builds ga_id as "UA-" plus 1000 plus its current user count, for example
		// UA-1003 after three logins; that count depends on test order, so only the prefix is
		// checked.
		assertTrue(preferences.getString("ga_id", "").startsWith("UA-"));
		// Follows from "debug":1 in the server's track answer.
		assertTrue(preferences.getBoolean("log_enabled", false));
		// The arrays payment_method, languages and payment_config are expected to be stored as
		// their JSON text.
		assertEquals("[\"card\",\"sms\"]", preferences.getString("allowed_payments", null));
		assertEquals("[{\"card\":100}]", preferences.getString("payment_config", null));
		assertEquals("[\"en\",\"vi\"]", preferences.getString("languages", null));
		assertEquals("http://127.0.0.1:8787/config", preferences.getString("payment_config_url", null));
		assertTrue(preferences.getString("cf_config", "").contains("methods"));
		assertTrue(file("track.sdk").exists());
		assertTrue(file("config.sdk").exists());
	}

	@Test
	public void initRules() throws Exception {
		BaseSDKActivty activity = open();
		// A hand-made answer with no phone, no debug key, a location that is the string 'false'
		// and a payment_config that is not an array; the assertions below are the fallbacks
		// expected for each. org.json accepts the single quotes and unquoted keys.
		new BaseSDKActivty.TrackSuccessListener(activity).onResponse(new JSONObject("{status:true,error_code:0,data:{update:{},payment_url:'u',pirate_id:'p',"
				+ "payment_method:[],languages:[],location:'false',payment_config:'bad',ga_id:'g'}}"));
		assertEquals("5550100", preferences().getString("support_phone", null));
		assertEquals("VN", preferences().getString("country_code", null));
		assertEquals("[]", preferences().getString("payment_config", null));
		assertFalse(preferences().getBoolean("log_enabled", true));

		// commit() writes synchronously, so the token is in place before the next open reads it.
		preferences().edit().putString("access_token", "stale").commit();
		// The server answers track with status false and error_code 401 for a token it doesn't
		// hold. The activity is expected to show the userinfo fragment first, then clear the
		// token, finish and start itself again.
		activity = open();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("userinfo_fragment_tag"));
		await(activity::isFinishing);
		assertEquals("", preferences().getString("access_token", ""));
		assertEquals(BaseSDKActivty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountLogin() throws Exception {
		// The first login of a name makes the server create that user with this password and a new
		// access token.
		login("alice", "secret");
		SharedPreferences preferences = preferences();
		assertEquals("alice", preferences.getString("username", null));
		assertFalse(preferences.getString("user_id", "").isEmpty());
		assertFalse(preferences.getString("access_token", "").isEmpty());
		assertTrue(file("session.sdk").exists());
		// Robolectric resets the application between tests, so the first recorded broadcast
		// belongs to this login.
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.ralbetec.gamesdk.login.success", broadcast.getAction());
		assertEquals("com.ixletro.captainstrike", broadcast.getStringExtra("pkgn"));
		assertEquals("Login alice", ShadowLog.getLogsForTag("gsgameplay").get(0).msg);
		assertEquals("You are logged in", toast());
	}

	@Test
	public void loginRules() throws Exception {
		// Creates bob with password "secret"; the wrong password below then gets error_code 3 and
		// "Wrong password for bob" from the server.
		login("bob", "secret");
		// Clears the stored session so that the next open shows the login form again instead of
		// the user screen.
		BaseSDKActivty.clearSession();
		assertFalse(file("session.sdk").exists());
		BaseSDKActivty activity = tryLogin("bob", "other");
		await(() -> "Wrong password for bob".equals(toast()));
		assertFalse(activity.isFinishing());

		// A blank username is expected to be rejected locally: a field error and no loading
		// dialog, so no request is sent.
		activity = tryLogin(" ", "other");
		assertEquals("This field is required", activity.loginFragment.usernameEdit.getError().toString());
		assertFalse(activity.loadingDialog.isShowing());

		// finishOnCancel is static and is reset before the assertion, so later tests start with
		// the flag false.
		BaseSDKActivty.finishOnCancel = true;
		activity = tryLogin("carl", "secret");
		activity.loadingDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		BaseSDKActivty.finishOnCancel = false;
		assertTrue(activity.isFinishing());
		// The server's answer for carl may still arrive after the cancel; the sleep and the idle
		// give it time, and username must remain empty, so a late answer is expected to be
		// ignored.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", preferences().getString("username", ""));
	}

	@Test
	public void twitterLogin() throws Exception {
		BaseSDKActivty activity = open();
		// The button is expected to fetch a request token and open a browser intent at the
		// server's authenticate URL.
		activity.loginFragment.twitterButton.performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		String url = shadowOf(activity).getNextStartedActivity().getDataString();
		assertTrue(url.startsWith("http://127.0.0.1:8787/oauth/authenticate?oauth_token="));
		// The test plays the browser. It reads the 302 Location header without following it; that
		// header is the callback with oauth_token and oauth_verifier, and it is handed back
		// through onNewIntent.
		HttpURLConnection browser = (HttpURLConnection) new URL(url).openConnection();
		browser.setInstanceFollowRedirects(false);
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location"))));
		await(activity::isFinishing);
		// The server names Twitter users "tw_" plus the first 8 characters of the request token.
		assertTrue(preferences().getString("username", "").startsWith("tw_"));
		// Replaying the same callback fails because the server removes the verifier on first use
		// and answers access_token with 401.
		activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location"))));
		await(() -> "Something went wrong, please try again".equals(toast()));
	}

	@Test
	public void facebookLogin() throws Exception {
		BaseSDKActivty activity = open();
		// Waits until the track answer is stored, because the payment fragment opened after the
		// Facebook login loads payment_url.
		await(() -> preferences().contains("payment_url"));
		shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity.loginFragment.facebookButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:8787/facebook?token=sdk-facebook-token", shadowOf(webView).getLastLoadedUrl());
		// Simulates the page navigating to the success URL; the dialog must close and the payment
		// fragment must load payment_url.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1:8787/facebook/success", null);
		assertFalse(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		PaymentFragment payment = (PaymentFragment) activity.getSupportFragmentManager().findFragmentByTag("payment_fragment_tag");
		assertEquals("http://127.0.0.1:8787/pay", shadowOf((WebView) ((ViewGroup) payment.getView()).getChildAt(0)).getLastLoadedUrl());

		activity = open();
		// With the permission denied, the question dialog must remain the latest dialog, so no
		// WebView dialog is opened.
		shadowOf(activity).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		activity.loginFragment.facebookButton.performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
				new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(question, ShadowDialog.getLatestDialog());
	}

	/**
	 * After login, a second open finds a stored session and shows the userinfo fragment, as in
	 * initRules. The helper waits until the removal dialog exists, detected by the view with id
	 * 201.
	 */
	private static BaseSDKActivty removeFromUserScreen(String username) throws InterruptedException {
		login(username, "pw");
		BaseSDKActivty activity = open();
		((UserInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("userinfo_fragment_tag")).removeButton.performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(201) != null);
		return activity;
	}

	/**
	 * Uses anyMatch because the gsgameplay log also holds the earlier "Login" entry.
	 */
	private static void awaitLoggedOut(String username) throws InterruptedException {
		await(() -> "You are logged out".equals(toast()));
		assertEquals("", preferences().getString("user_id", ""));
		assertFalse(file("session.sdk").exists());
		assertTrue(ShadowLog.getLogsForTag("gsgameplay").stream().anyMatch(log -> log.msg.equals("Logout " + username)));
	}

	/**
	 * The ids are those of the removal and update dialogs' fields. Here 201 and 202 take the
	 * password and its repeat, 203 a phone and 204 an email, matching the server's update keys.
	 */
	private static void fill(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void removeAccountAfterUpdate() throws Exception {
		BaseSDKActivty activity = removeFromUserScreen("dora");
		Dialog dialog = ShadowDialog.getLatestDialog();
		fill(dialog, 201, "pw2");
		fill(dialog, 202, "pw2");
		// The server refuses removal of type 0 for a user with neither an email nor a phone
		// (error_code 2), so the email given here matters.
		fill(dialog, 204, "dora@example.com");
		dialog.findViewById(200).performClick();
		awaitLoggedOut("dora");
		await(() -> activity.getSupportFragmentManager().findFragmentByTag("login_fragment_tag") != null);
	}

	@Test
	public void removalRulesAndErrors() throws Exception {
		removeFromUserScreen("eve");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Submitting the empty form must stop at the first field's required error.
		dialog.findViewById(200).performClick();
		assertEquals("This field is required", ((EditText) dialog.findViewById(201)).getError().toString());
		fill(dialog, 201, "a");
		fill(dialog, 202, "b");
		dialog.findViewById(200).performClick();
		assertEquals("The passwords do not match", ((EditText) dialog.findViewById(202)).getError().toString());
		assertTrue(dialog.isShowing());
		// Clicking view 199 is expected to log eve out without removing the account.
		dialog.findViewById(199).performClick();
		awaitLoggedOut("eve");

		// Stopping the server makes every request fail, so the listeners' error paths can be
		// checked. The listener factories are then called directly to check that each failure
		// hides the loading dialog.
		server.stop();
		try {
			preferences().edit().putString("access_token", "t").putString("user_id", "404").commit();
			BaseSDKActivty activity = open();
			activity.removeAccount();
			await(() -> "Error occurs".equals(toast()));
			activity.loadingDialog.show();
			BaseSDKActivty.createUpdateErrorListener(activity).onErrorResponse(new VolleyError());
			assertEquals("Something went wrong, please try again", toast());
			assertFalse(activity.loadingDialog.isShowing());
			activity.loadingDialog.show();
			BaseSDKActivty.createUpdateResponseListener(activity, null).onResponse(new JSONObject("{status:false,message:'Unknown user'}"));
			assertFalse(activity.loadingDialog.isShowing());
			activity.loadingDialog.show();
			BaseSDKActivty.createRemoveResponseListener(activity, null).onResponse(new JSONObject("{status:false,error_code:1,message:'Unknown user'}"));
			assertFalse(activity.loadingDialog.isShowing());
		} finally {
			// A fresh instance on the same port keeps later tests and stopServer working; users
			// created before are gone.
			server = new SdkServer();
			server.start(8787);
		}
	}

	@Test
	public void dialogCalls() throws Exception {
		// Logs fred in so a session exists for the update dialog at the end.
		login("fred", "pw");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Consumes the SDK intent MainActivity starts, so the later getNextStartedActivity returns
		// the login intent from the selection dialog.
		shadowOf(main).getNextStartedActivity();
		List<Integer> chosen = new ArrayList<>();
		AlertDialogManager.showDialogWithItems(main, "Pick", new String[] {"a", "b"}, (dialog, which) -> chosen.add(which));
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialogManager.showDialogWithItems(main, null, new String[] {"c"}, (dialog, which) -> chosen.add(which), dialog -> chosen.add(-1));
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		AlertDialogManager.showButtonsDialog(main, "Sure?", (dialog, which) -> chosen.add(which));
		AlertDialog buttons = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(buttons).isCancelable());
		buttons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		buttons.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The item click adds 1, the cancel adds -1, and the buttons add BUTTON_POSITIVE (-1) and
		// BUTTON_NEGATIVE (-2), giving [1, -1, -1, -2].
		assertEquals(Arrays.asList(1, -1, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), chosen);

		// With a null listener, the positive button must still dismiss the dialog.
		AlertDialogManager.showPositiveDialog(main, "T", "M", null);
		AlertDialog positive = ShadowAlertDialog.getLatestAlertDialog();
		positive.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(positive.isShowing());

		RalbetecUserLoginResult gina = new RalbetecUserLoginResult("1", "gina", "t", "", "");
		AlertDialog first = AlertDialogManager.showFirstLoginDialog(main, null, gina);
		assertEquals("gina", ((TextView) ((ViewGroup) shadowOf(first).getView()).getChildAt(1)).getText().toString());

		List<RalbetecUserLoginResult> users = Arrays.asList(gina, new RalbetecUserLoginResult("2", "hank", "t", "", ""));
		List<Integer> taps = new ArrayList<>();
		AlertDialog selection = AlertDialogManager.showUserSelectionDialog(main, false, users, null, (parent, view, position, id) -> taps.add(position));
		ListView list = selection.findViewById(216);
		assertEquals("hank", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList(1), taps);
		// With the flag false, view 217 is expected to be hidden. Clicking it when the flag is
		// true must start a login intent that allows going back and offers both login methods.
		assertEquals(View.GONE, selection.findViewById(217).getVisibility());
		selection.findViewById(220).performClick();
		assertFalse(selection.isShowing());
		selection = AlertDialogManager.showUserSelectionDialog(main, true, users, null, null);
		selection.findViewById(217).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertTrue(login.getBooleanExtra("can_back", false));
		assertEquals(Arrays.asList("LOGIN_RALBETEC", "LOGIN_SOCIAL"), login.getStringArrayListExtra("com.ralbetec.gamesdk.login.methods"));
		assertFalse(selection.isShowing());

		AlertDialogManager.showUpdateInfoWarning(main, new ApiClient(main), RalbetecPreferencesHelper.getInstance());
		Dialog update = ShadowDialog.getLatestDialog();
		fill(update, 201, "pw2");
		fill(update, 202, "pw2");
		fill(update, 203, "5550123");
		fill(update, 204, "fred@example.com");
		update.findViewById(200).performClick();
		// The server's update keeps old values for keys the request lacks, and it answers with
		// username, email and phone, which the SDK is expected to show as a toast.
		await(() -> "Updated fred fred@example.com 5550123".equals(toast()));
	}
}
