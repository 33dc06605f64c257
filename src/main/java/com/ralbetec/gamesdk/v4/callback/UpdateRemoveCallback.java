/*
 * Receives the two choices of a dialog, plain removal or removal with entered data, each with the
 * dialog to close.
 */
package com.ralbetec.gamesdk.v4.callback;

import android.app.Dialog;

public interface UpdateRemoveCallback {
	void onRemoveClick(Dialog dialog);

	void onUpdateAndRemoveClick(String data, Dialog dialog);
}
