/*
 * Adapts a list of login results to Android's built-in single-line list rows, each row showing the
 * item's toString(), which is its username. The ApiClient argument is not kept.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.network.ApiClient;

import java.util.List;

public class UserSelectionAdapter extends ArrayAdapter<RalbetecUserLoginResult> {
	public UserSelectionAdapter(Context context, List<RalbetecUserLoginResult> users, ApiClient networkHelper) {
		super(context, android.R.layout.simple_list_item_1, users);
	}
}
