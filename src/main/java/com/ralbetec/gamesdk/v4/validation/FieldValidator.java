/*
 * Checks one EditText against its rules in insertion order. The first failing rule puts its
 * message on the field and stops the check, and a full pass clears the field's error.
 */
package com.ralbetec.gamesdk.v4.validation;

import android.widget.EditText;

import com.ralbetec.gamesdk.v4.validation.rules.Rule;

import java.util.ArrayList;
import java.util.List;

public class FieldValidator implements Validator {
	private final EditText field;
	private final List<Rule> rules = new ArrayList<>();

	public FieldValidator(EditText field) {
		this.field = field;
	}

	public void addRule(Rule rule) {
		rules.add(rule);
	}

	public boolean validate() {
		for (Rule rule : rules) {
			if (!rule.isValid(field.getText().toString())) {
				field.setError(rule.getMessage());
				return false;
			}
		}
		// Without this reset, an error from an earlier failed check would stay visible after the
		// user corrects the text.
		field.setError(null);
		return true;
	}
}
