/*
 * Shows the stored username above a button that asks the host activity to remove the account.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UserInfoFragment extends Fragment {
	Button removeButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be a BaseSDKActivty. The variable is final so the click listener can
		// capture it.
		final BaseSDKActivty activity = (BaseSDKActivty) getActivity();
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView username = new TextView(activity);
		// The name is read once, when the view is created, so it is not refreshed after
		// removeAccount unless the view is rebuilt.
		username.setText(activity.preferences.getUsername());
		layout.addView(username);
		removeButton = new Button(activity);
		removeButton.setText(activity.localizedStrings.getString("com_ralbetec_remove"));
		removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.removeAccount();
			}
		});
		layout.addView(removeButton);
		return layout;
	}
}
