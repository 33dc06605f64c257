/*
 * Shows a welcome line, taken from the resource helper of the SDK singleton, with the given user's
 * username below it. The user must be non-null.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

public class FirstLoginLayout extends LinearLayout {
	public FirstLoginLayout(Context context, RalbetecUserLoginResult user) {
		super(context);
		setOrientation(VERTICAL);
		TextView welcome = new TextView(context);
		welcome.setText(RalbetecGameSDK.getInstance().getResourceHelper().getString("com_ralbetec_welcome"));
		addView(welcome);
		TextView username = new TextView(context);
		username.setText(user.getUsername());
		addView(username);
	}
}
