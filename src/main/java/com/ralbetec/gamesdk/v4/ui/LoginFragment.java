/*
 * Builds a vertical login screen in code, choosing its sections from a string list in the fragment
 * arguments. The credentials section adds a username field and a masked password field, each with
 * a required-text rule collected into one ValidatorGroup. Its button passes both texts to the
 * host's login only when the group validates. The social section adds two buttons: one opens a
 * confirmation dialog whose listener wraps the activity, the other starts the activity's second
 * social login directly.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.validation.FieldValidator;
import com.ralbetec.gamesdk.v4.validation.ValidatorGroup;
import com.ralbetec.gamesdk.v4.validation.rules.RequiredFieldRule;

import java.util.List;

public class LoginFragment extends Fragment {
	EditText usernameEdit, passwordEdit;
	Button loginButton, facebookButton, twitterButton;
	private BaseSDKActivty activity;
	private LinearLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be a BaseSDKActivty; any other activity makes this cast throw
		// ClassCastException.
		activity = (BaseSDKActivty) getActivity();
		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Arguments must have been set, or getArguments returns null and this throws. A missing
		// list shows every section, while an empty list shows none.
		List<String> methods = getArguments().getStringArrayList("com.ralbetec.gamesdk.login.methods");
		if (methods == null || methods.contains("LOGIN_RALBETEC")) {
			// One group per view creation, declared final so the click listener can capture it.
			final ValidatorGroup validatorGroup = new ValidatorGroup();
			usernameEdit = addField("com_ralbetec_username", InputType.TYPE_CLASS_TEXT, validatorGroup);
			passwordEdit = addField("com_ralbetec_password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, validatorGroup);
			loginButton = addButton("com_ralbetec_login", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The group stops at the first failing field, so when the username is blank
					// the password field's error is not updated on this click.
					if (validatorGroup.validate()) {
						activity.login(usernameEdit.getText().toString(), passwordEdit.getText().toString());
					}
				}
			});
		}
		if (methods == null || methods.contains("LOGIN_SOCIAL")) {
			facebookButton = addButton("com_ralbetec_facebook", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialogManager.showPositiveDialog(activity, activity.localizedStrings.getString("com_ralbetec_facebook"),
							activity.localizedStrings.getString("com_ralbetec_facebook_message"), new BaseSDKActivty.FacebookDialogClickListener(activity));
				}
			});
			twitterButton = addButton("com_ralbetec_twitter", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.loginWithTwitter();
				}
			});
		}
		return layout;
	}

	/**
	 * Views are appended in call order, so the order of addField and addButton calls is the
	 * on-screen order.
	 */
	private EditText addField(String hint, int inputType, ValidatorGroup validatorGroup) {
		EditText field = new EditText(activity);
		field.setHint(activity.localizedStrings.getString(hint));
		field.setInputType(inputType);
		layout.addView(field);
		FieldValidator validator = new FieldValidator(field);
		validator.addRule(new RequiredFieldRule(activity, activity.localizedStrings));
		validatorGroup.addValidator(validator);
		return field;
	}

	private Button addButton(String text, View.OnClickListener listener) {
		Button button = new Button(activity);
		button.setText(activity.localizedStrings.getString(text));
		button.setOnClickListener(listener);
		layout.addView(button);
		return button;
	}

	/**
	 * Casts the host to LoginCallback; a host that does not implement it throws ClassCastException
	 * here.
	 */
	public LoginCallback getCallback() {
		return (LoginCallback) getActivity();
	}

	public interface LoginCallback {
		void onLoginComplete();
	}
}
