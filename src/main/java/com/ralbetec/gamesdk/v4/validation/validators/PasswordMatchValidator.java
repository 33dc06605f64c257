/*
 * Passes only when both fields hold exactly equal text. Case and whitespace count, so "abc" and
 * "abc " fail. On a mismatch the error is shown on the confirmation field rather than on the first
 * password field.
 */
package com.ralbetec.gamesdk.v4.validation.validators;

import android.widget.EditText;

import com.ralbetec.gamesdk.v4.commons.ResourceHelper;
import com.ralbetec.gamesdk.v4.validation.Validator;

public class PasswordMatchValidator implements Validator {
	private final EditText password, confirmPassword;
	private final ResourceHelper resourceHelper;

	public PasswordMatchValidator(EditText password, EditText confirmPassword, ResourceHelper resourceHelper) {
		this.password = password;
		this.confirmPassword = confirmPassword;
		this.resourceHelper = resourceHelper;
	}

	public boolean validate() {
		if (password.getText().toString().equals(confirmPassword.getText().toString())) {
			return true;
		}
		confirmPassword.setError(resourceHelper.getString("com_ralbetec_password_mismatch"));
		return false;
	}
}
