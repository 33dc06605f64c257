/*
 * Common check contract, letting single-field checks and groups nest.
 */
package com.ralbetec.gamesdk.v4.validation;

public interface Validator {
	boolean validate();
}
