/*
 * Builds a vertical shell: a list view sized to the given width with wrap-content height, an
 * unlabeled button, and a text showing the platform cancel string. No adapter or listeners are set
 * here; the ids let the children be found with findViewById.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class UserSelectionView extends LinearLayout {
	public UserSelectionView(Context context, int width) {
		super(context);
		setOrientation(VERTICAL);
		ListView listView = new ListView(context);
		listView.setId(216);
		addView(listView, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		Button button = new Button(context);
		button.setId(217);
		addView(button);
		TextView cancelText = new TextView(context);
		cancelText.setId(220);
		cancelText.setText(android.R.string.cancel);
		addView(cancelText);
	}
}
