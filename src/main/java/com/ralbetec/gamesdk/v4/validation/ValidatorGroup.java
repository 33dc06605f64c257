/*
 * Combines validators in insertion order and short-circuits: after a failure, later validators are
 * never run, so their error markers stay as they were.
 */
package com.ralbetec.gamesdk.v4.validation;

import java.util.ArrayList;
import java.util.List;

public class ValidatorGroup implements Validator {
	private final List<Validator> validators = new ArrayList<>();

	public void addValidator(Validator validator) {
		validators.add(validator);
	}

	public boolean validate() {
		for (Validator validator : validators) {
			if (!validator.validate()) {
				return false;
			}
		}
		// An empty group passes.
		return true;
	}
}
