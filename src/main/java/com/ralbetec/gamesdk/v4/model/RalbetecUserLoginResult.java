/*
 * Immutable holder for one signed-in user's id, name, access token, email and phone, as parsed
 * from the login response.
 */
package com.ralbetec.gamesdk.v4.model;

public class RalbetecUserLoginResult {
	private final String userId, username, accessToken, email, phone;

	public RalbetecUserLoginResult(String userId, String username, String accessToken, String email, String phone) {
		this.userId = userId;
		this.username = username;
		this.accessToken = accessToken;
		this.email = email;
		this.phone = phone;
	}

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Returns only the username, which is what list adapters such as UserSelectionAdapter display.
	 */
	public String toString() {
		return username;
	}
}
