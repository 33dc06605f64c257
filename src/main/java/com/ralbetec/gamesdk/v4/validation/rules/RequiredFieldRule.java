/*
 * Requires non-blank text: "  " trims to "" and fails, while " a " passes. The failure message is
 * looked up through the resource helper.
 */
package com.ralbetec.gamesdk.v4.validation.rules;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.gamesdk.v4.commons.ResourceHelper;

public class RequiredFieldRule implements Rule {
	private final ResourceHelper resourceHelper;

	public RequiredFieldRule(Context context, ResourceHelper resourceHelper) {
		this.resourceHelper = resourceHelper;
	}

	public boolean isValid(String value) {
		// The value must be non-null, since trim is called on it directly.
		return !TextUtils.isEmpty(value.trim());
	}

	public String getMessage() {
		return resourceHelper.getString("com_ralbetec_required");
	}
}
