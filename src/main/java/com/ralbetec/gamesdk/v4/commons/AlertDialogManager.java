/*
 * Builds and shows the SDK's dialogs: a WebView dialog for a Facebook login page, a form that asks
 * for a new password and optional email and phone, generic list and message dialogs, a first-login
 * dialog and an account picker. Most helpers are static and use the Material light alert theme on
 * Lollipop or newer, otherwise the default dialog theme. The form checks its fields through a
 * ValidatorGroup, packs the values into a JSON string and passes it to an UpdateRemoveCallback.
 * showUpdateInfoWarning supplies a callback that sends that string through ApiClient.updateInfo,
 * and the Volley success or error listener then closes the dialog. Only showLoginFacebookDialog
 * uses the instance fields, and it overwrites them on every call.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.gamesdk.v4.adapter.UserSelectionAdapter;
import com.ralbetec.gamesdk.v4.validation.FieldValidator;
import com.ralbetec.gamesdk.v4.validation.ValidatorGroup;
import com.ralbetec.gamesdk.v4.validation.validators.PasswordMatchValidator;
import com.ralbetec.gamesdk.v4.validation.rules.RequiredFieldRule;
import com.ralbetec.gamesdk.v4.callback.UpdateRemoveCallback;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.network.ApiClient;
import com.ralbetec.gamesdk.v4.ui.BaseSDKActivty;
import com.ralbetec.gamesdk.v4.widget.ConfirmLogoutView;
import com.ralbetec.gamesdk.v4.widget.FirstLoginLayout;
import com.ralbetec.gamesdk.v4.widget.UserSelectionView;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertDialogManager {
	private ApiClient networkHelper;
	private RalbetecPreferencesHelper preferenceHelper;
	/**
	 * Read by the WebViewClient when a page starts loading, not when the client was created.
	 */
	private LoginWebListener listener;
	private Dialog dialog;
	private Context context;

	/**
	 * Both the dismissed dialog and the notified listener are read from the fields at callback
	 * time. If this instance is used again before the first page reaches success, the earlier
	 * WebView closes the newer dialog and calls the newer listener.
	 */
	public void showLoginFacebookDialog(Context context, ApiClient networkHelper, String token, LoginWebListener listener) {
		this.context = context;
		this.networkHelper = networkHelper;
		this.listener = listener;
		dialog = new Dialog(context);
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Success is detected only from the URL suffix as a page begins loading, for
				// example a redirect to a URL ending in "facebook/success". The dialog is
				// dismissed before the listener runs, so the listener sees it already closed.
				if (url.endsWith("facebook/success")) {
					dialog.dismiss();
					AlertDialogManager.this.listener.onLoginWebSuccess();
				}
			}
		});
		webView.loadUrl(networkHelper.getFacebookLoginUrl(token));
		dialog.setContentView(webView);
		dialog.show();
	}

	public static void showUpdateInfoWarning(final Context context,
			final ApiClient networkHelper, final RalbetecPreferencesHelper preferencesHelper) {
		// Remove only closes the dialog. Update sends the form JSON with the stored user id and
		// leaves the dialog open until updateSuccess or updateError dismisses it.
		showUpdateInfoBeforeRemove(context, new UpdateRemoveCallback() {

			@Override
			public void onRemoveClick(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onUpdateAndRemoveClick(String data, Dialog dialog) {
				networkHelper.updateInfo(preferencesHelper.getUserId(), data,
						updateSuccess(context, dialog), updateError(context, dialog));
			}
		}, RalbetecGameSDK.getInstance().getResourceHelper());
	}
	

	public static void showUpdateInfoBeforeRemove(final Context context,
			final UpdateRemoveCallback callback, ConfirmLogoutListener listener) {
		// Assigned in both branches, so it is copied into currentDialog below for use inside the
		// anonymous listeners.
		Dialog dialog = null;

		if (AndroidCompat.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
			dialog = new Dialog(context,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		}
		else {
			dialog = new Dialog(context);
		}
		
		// Must come before setContentView. Android rejects window features requested after content
		// is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		final ConfirmLogoutView confirmView = new ConfirmLogoutView(context,
				AppUtils.dpToPx(context, 10), listener);

		dialog.setContentView(confirmView);

		// These lookups only work after setContentView, and only because ConfirmLogoutView gives
		// its children the ids 198 to 204; a changed id there makes a lookup or the listener setup
		// below fail.
		final EditText passwordEdit = dialog
				.findViewById(201);
		final EditText confirmPasswordEdit = dialog
				.findViewById(202);
		final EditText emailEdit = dialog
				.findViewById(204);
		final EditText phoneEdit = dialog
				.findViewById(203);
		final Button removeButton = dialog
				.findViewById(199);
		final Button updateButton = dialog
				.findViewById(200);
		final ImageButton closeButton = dialog
				.findViewById(198);


		// Only the two password fields are validated. Email and phone may be left blank.
		final ValidatorGroup validatorGroup = new ValidatorGroup();

		final FieldValidator passwordValidator = new FieldValidator(
				passwordEdit);
		passwordValidator.addRule(new RequiredFieldRule(context, RalbetecGameSDK
				.getInstance().getResourceHelper()));
		final FieldValidator confirmPasswordValidator = new FieldValidator(
				confirmPasswordEdit);
		confirmPasswordValidator.addRule(new RequiredFieldRule(context,
				RalbetecGameSDK.getInstance().getResourceHelper()));
		
		PasswordMatchValidator passwordMatchValidator = new PasswordMatchValidator(
				passwordEdit, confirmPasswordEdit, RalbetecGameSDK.getInstance()
						.getResourceHelper());

		validatorGroup.addValidator(passwordValidator);
		validatorGroup.addValidator(confirmPasswordValidator);
		validatorGroup.addValidator(passwordMatchValidator);

		final Dialog currentDialog = dialog;

		removeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onRemoveClick(currentDialog);
			}
		});

		updateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If any validator fails, nothing is built or sent and the dialog stays open.
				if (validatorGroup.validate()) {
					JSONObject object = new JSONObject();
					
					try {
						object.put("password", passwordEdit.getText().toString());
						
						String email = emailEdit.getText().toString();
						String phone = phoneEdit.getText().toString();
						
						// Blank optional fields are left out of the JSON. For example, password
						// "abc", email "" and phone "123" give {"password":"abc","phone":"123"}.
						if (!TextUtils.isEmpty(email)) {
							object.put("email", email);
						}
						if (!TextUtils.isEmpty(phone)) {
							object.put("phone", phone);
						}
						
						String data = object.toString();
						
						// The callback now owns the dialog. This method never dismisses it after a
						// valid update.
						callback.onUpdateAndRemoveClick(data, currentDialog);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }				
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentDialog.dismiss();				
			}
		});
		
		dialog.show();

	}

	/**
	 * Tapping an item passes its index to the listener as "which", and the AlertDialog then
	 * closes. A null or empty title shows no title bar.
	 */
	public static void showDialogWithItems(Context context, String title,
			String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = null;
		if (AndroidCompat.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(context,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		}
		else {
			builder = new AlertDialog.Builder(context);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setItems(items, listener);
		builder.show();
	}

	/**
	 * Same as the overload above, plus a cancel listener. The dialog stays cancelable, so back or
	 * an outside tap reaches cancelListener rather than the item listener.
	 */
	public static void showDialogWithItems(Context context, String title,
			String[] items, DialogInterface.OnClickListener listener,
			DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = null;
		if (AndroidCompat.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(context,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		}
		else {
			builder = new AlertDialog.Builder(context);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setItems(items, listener);
		builder.setOnCancelListener(cancelListener);
		builder.show();
	}

	/**
	 * OK and Cancel share one listener, so it must tell them apart by "which" (BUTTON_POSITIVE or
	 * BUTTON_NEGATIVE). The dialog is not cancelable, so one of the buttons is the only way out.
	 */
	public static void showButtonsDialog(Context context, String msg,
			DialogInterface.OnClickListener listener) {

		AlertDialog.Builder builder = null;
		if (AndroidCompat.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(context,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		}
		else {
			builder = new AlertDialog.Builder(context);
		}
		builder.setMessage(msg);

		
		builder.setPositiveButton(android.R.string.ok, listener);
		builder.setNegativeButton(android.R.string.cancel, listener);

		builder.setCancelable(false);
		builder.show();
	}

	public static void showPositiveDialog(Context context, String title,
			String msg, final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = null;
		if (AndroidCompat.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(context,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		}
		else {
			builder = new AlertDialog.Builder(context);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		// A null listener is replaced by one that only dismisses, so OK always closes the dialog.
		builder.setPositiveButton(android.R.string.ok,
				(listener == null) ? new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				} : listener);
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Returns the shown dialog because it is not cancelable, so the caller or FirstLoginLayout
	 * must dismiss it.
	 */
	public static AlertDialog showFirstLoginDialog(Context context,
			ApiClient networkHelper, RalbetecUserLoginResult user) {
		AlertDialog.Builder builder = null;
		
		if (AndroidCompat.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(context,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		}
		else {
			builder = new AlertDialog.Builder(context);
		}
		builder.setView(new FirstLoginLayout(context, user));
		builder.setCancelable(false);
		
		final AlertDialog dialog = builder.show();
		// Applied after show on the built dialog, which also blocks closing by an outside tap.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	public static AlertDialog showUserSelectionDialog(Context context,
			boolean canBack, List<RalbetecUserLoginResult> users,
			ApiClient networkHelper, AdapterView.OnItemClickListener listener) {
		AlertDialog.Builder builder = null;
		
		if (AndroidCompat.SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(context,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(context);
		}

		// The width is two fifths of the screen with integer division first. For example, 1080
		// gives 216 * 2 = 432, while 1083 also gives 432.
		View contentView = new UserSelectionView(context,
				((RalbetecGameSDK.screenWidth / 5) * 2));

		// Ids 216, 217 and 220 must match the ids UserSelectionView gives its children. Otherwise
		// these lookups return null and the calls below fail.
		ListView listView = contentView
				.findViewById(216);
		Button button = contentView
				.findViewById(217);
		
		button.setText(RalbetecGameSDK.getInstance().getResourceHelper().getString("com_ralbetec_login_other"));
		
		TextView cancelText = contentView.findViewById(220);
		
		// The "login other" button appears only when the caller allows going back to method
		// selection.
		if (canBack) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
		
		listView.setAdapter(new UserSelectionAdapter(context, users, networkHelper));
		listView.setOnItemClickListener(listener);
		
		builder.setView(contentView);
		builder.setCancelable(false);
		
		// Listeners that close the dialog are attached after show, because the AlertDialog
		// instance exists only once the builder returns it.
		final AlertDialog dialog = builder.show();
		
		cancelText.setOnClickListener(new DismissDialogListener(dialog));
		button.setOnClickListener(new LoginMethodClickListener(context, dialog));
		
		dialog.setCanceledOnTouchOutside(false);
		
		return dialog;
	}

	private static Response.Listener<JSONObject> updateSuccess(
			final Context context, final Dialog dialog) {
		// The dialog is dismissed before the response is read, so it closes even when the body is
		// malformed. A toast appears only when "status" is true. A missing "status" or "message"
		// key throws JSONException, which is printed and shows nothing.
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				dialog.dismiss();
				try {
					if (response.getBoolean("status")) {
						String message = response.getString("message");
						Toast.makeText(context, message, Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private static Response.ErrorListener updateError(
			final Context context, final Dialog dialog) {
		// Closes the dialog and shows one fixed message whatever the error was, so the user can
		// try again from scratch.
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				error.printStackTrace();
				MessageHelper.showMessage(context, "Payment Error");
			}
		};
	}

	/**
	 * Called once the Facebook web flow reaches its success URL.
	 */
	public interface LoginWebListener {
		public void onLoginWebSuccess();
	}

	/**
	 * Reopens the login screen offering both the Ralbetec and social methods with can_back set,
	 * then closes the picker it was attached to.
	 */
	private static final class LoginMethodClickListener implements
			View.OnClickListener {

		private AlertDialog dialog;
		private Context context;

		public LoginMethodClickListener(Context context, AlertDialog dialog) {
			this.dialog = dialog;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// The order of the list is the order passed in the bundle under the login methods key.
			ArrayList<String> methods = new ArrayList<>();
			methods.add("LOGIN_RALBETEC");
			methods.add("LOGIN_SOCIAL");
			bundle.putStringArrayList("com.ralbetec.gamesdk.login.methods", methods);
			bundle.putBoolean("can_back", true);
			// The login activity is started before the dialog is dismissed, so the context must
			// still be usable at click time.
			BaseSDKActivty.startLoginActivityWithBundle(context, bundle);
			dialog.dismiss();
		}
	}
	
	/**
	 * Lets the picker's cancel text close the dialog, since the dialog is not cancelable by back
	 * or an outside tap.
	 */
	private static final class DismissDialogListener implements View.OnClickListener {
		
		private AlertDialog dialog;
		public DismissDialogListener(AlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
		
	}
}
