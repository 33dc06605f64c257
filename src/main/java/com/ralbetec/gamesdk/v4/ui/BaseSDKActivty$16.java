package com.ralbetec.gamesdk.v4.ui;

import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.MessageHelper;

class BaseSDKActivty$16 implements AlertDialogManager.LoginWebListener {
	final BaseSDKActivty activity;

	BaseSDKActivty$16(BaseSDKActivty baseSDKActivty) {
		activity = baseSDKActivty;
	}

	/**
	 * After Facebook web login, the login fragment is replaced by a payment fragment, but only
	 * while the login fragment is visible.
	 */
	public void onLoginWebSuccess() {
		MessageHelper.showMessage(activity, "login facebook web successfully");
		if (!(activity == null || activity.isFinishing() || activity.loginFragment == null || !activity.loginFragment.isVisible())) {
			activity.paymentFragment = new PaymentFragment();
			activity.paymentFragment.setActivity(activity);
			activity.paymentFragment.setArguments(activity.getIntent().getExtras());
			// This reuses the login fragment's container. The back-stack entry lets Back return to
			// login.
			activity.getSupportFragmentManager().beginTransaction().replace(activity.getSupportFragmentManager().findFragmentByTag("login_fragment_tag").getId(), activity.paymentFragment, "payment_fragment_tag").addToBackStack("payment_fragment_tag").commit();
		}
	}
}
