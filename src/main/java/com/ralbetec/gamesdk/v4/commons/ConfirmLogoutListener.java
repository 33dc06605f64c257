/*
 * Looks up a string by its resource name; ResourceHelper implements it.
 */
package com.ralbetec.gamesdk.v4.commons;

public interface ConfirmLogoutListener {
	String getString(String name);
}
