/*
 * Builds a padded vertical panel in code: a close image button, two masked password fields, phone
 * and email fields, then update and remove buttons. No click handlers are attached here. Every
 * child gets a fixed id so it can be found with findViewById on this view.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ralbetec.gamesdk.v4.commons.ConfirmLogoutListener;

public class ConfirmLogoutView extends LinearLayout {
	private final ConfirmLogoutListener listener;

	public ConfirmLogoutView(Context context, int padding, ConfirmLogoutListener listener) {
		super(context);
		// The listener must be stored before the fields and buttons below are added, because
		// addField and addButton read their hint and label text from it.
		this.listener = listener;
		setOrientation(VERTICAL);
		setPadding(padding, padding, padding, padding);
		ImageButton closeButton = new ImageButton(context);
		closeButton.setId(198);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		addView(closeButton);
		// One input type masks both the password and the confirmation field.
		int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		addField(201, "com_ralbetec_password", password);
		addField(202, "com_ralbetec_confirm_password", password);
		addField(203, "com_ralbetec_phone", InputType.TYPE_CLASS_PHONE);
		addField(204, "com_ralbetec_email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		addButton(200, "com_ralbetec_update");
		addButton(199, "com_ralbetec_remove");
	}

	/**
	 * Each call appends to the bottom of this layout, so the call order in the constructor is the
	 * on-screen order.
	 */
	private void addField(int id, String hint, int inputType) {
		EditText field = new EditText(getContext());
		field.setId(id);
		field.setHint(listener.getString(hint));
		field.setInputType(inputType);
		addView(field);
	}

	private void addButton(int id, String text) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(listener.getString(text));
		addView(button);
	}
}
