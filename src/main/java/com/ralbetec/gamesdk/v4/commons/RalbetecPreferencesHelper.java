/*
 * Process-wide store for SDK settings and the signed-in user, backed by the private "ralbetec_sdk"
 * shared preferences. init must run before any getter or setter, because the preferences field is
 * null until then; BaseSDKActivty calls it in onCreate and again before saving a login. String
 * values pass through put and get, so an absent key reads as the empty string. Login data is
 * written key by key from a RalbetecUserLoginResult, and the session is also mirrored to a file.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

import java.util.Locale;

public class RalbetecPreferencesHelper {
	private static final RalbetecPreferencesHelper instance = new RalbetecPreferencesHelper();
	private SharedPreferences preferences;
	private String packageName;

	public static RalbetecPreferencesHelper getInstance() {
		return instance;
	}

	public RalbetecPreferencesHelper init(Context context) {
		preferences = context.getSharedPreferences("ralbetec_sdk", Context.MODE_PRIVATE);
		packageName = context.getPackageName();
		return this;
	}

	private void put(String key, String value) {
		// apply writes to disk in the background, but later reads in this process see the new
		// value at once.
		preferences.edit().putString(key, value).apply();
	}

	private String get(String key) {
		// An absent key reads as the empty string, which is why callers test values with
		// TextUtils.isEmpty.
		return preferences.getString(key, "");
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPaymentUrl(String value) {
		put("payment_url", value);
	}

	public String getPaymentUrl() {
		return get("payment_url");
	}

	public void setPirateId(String value) {
		put("pirate_id", value);
	}

	public void setSupportPhone(String value) {
		put("support_phone", value);
	}

	public void setPaymentConfigUrl(String value) {
		put("payment_config_url", value);
	}

	public void setCountryCode(String value) {
		put("country_code", value);
	}

	public void setGaId(String value) {
		put("ga_id", value);
	}

	public String getGaId() {
		return get("ga_id");
	}

	public void setAllowedPayments(String value) {
		put("allowed_payments", value);
	}

	public void setPaymentConfig(String value) {
		put("payment_config", value);
	}

	public void setLanguages(String value) {
		put("languages", value);
	}

	public void setCfConfig(String value) {
		put("cf_config", value);
	}

	public void setLogEnabled(boolean enabled) {
		preferences.edit().putBoolean("log_enabled", enabled).apply();
	}

	public boolean isLogEnabled() {
		// Stays off until a track response with "debug" equal to 1 turns it on.
		return preferences.getBoolean("log_enabled", false);
	}

	public void saveLoginResult(RalbetecUserLoginResult result) {
		// Each put is its own apply; a null field removes its key, because putString with null
		// acts as remove.
		put("user_id", result.getUserId());
		put("username", result.getUsername());
		put("access_token", result.getAccessToken());
		put("email", result.getEmail());
		put("phone", result.getPhone());
	}

	public void saveSession(String session) {
		// The session is kept both in preferences and as session.sdk under the package's folder,
		// and clearSession deletes that file.
		put("session", session);
		AppUtils.saveFile(session, packageName, "session.sdk");
	}

	public String getUserId() {
		return get("user_id");
	}

	public String getUsername() {
		return get("username");
	}

	public String getSessionToken() {
		return get("access_token");
	}

	public String getLanguage() {
		// Comes from the device locale, not from a stored value.
		return Locale.getDefault().getLanguage();
	}

	public void clearUser() {
		// Removes the login keys and the session in a single apply; the session.sdk file is left
		// for callers to delete.
		preferences.edit().remove("user_id").remove("username").remove("access_token").remove("email").remove("phone").remove("session").apply();
	}
}
