/*
 * A single text check, plus the message shown when it fails.
 */
package com.ralbetec.gamesdk.v4.validation.rules;

public interface Rule {
	boolean isValid(String value);

	String getMessage();
}
