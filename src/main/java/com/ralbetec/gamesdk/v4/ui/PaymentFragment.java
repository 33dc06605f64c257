/*
 * Shows a WebView that loads the payment URL read from the activity's preferences. setActivity
 * must run before the view is created, or the WebView constructor gets a null context.
 */
package com.ralbetec.gamesdk.v4.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class PaymentFragment extends Fragment {
	private BaseSDKActivty activity;

	public void setActivity(BaseSDKActivty activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(activity);
		webView.loadUrl(activity.preferences.getPaymentUrl());
		return webView;
	}
}
