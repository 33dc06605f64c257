/*
 * Runtime-permission helper shared as a singleton. init stores the activity, and requestPermission
 * then checks every requested permission and either reports at once, asks the listener to show a
 * rationale, or asks the system. The system's answer arrives only when the hosting activity
 * forwards onRequestPermissionsResult here. Only one listener and one permission set are held, so
 * a new request replaces any pending one.
 */
package com.ralbetec.gamesdk.v4.ask;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionManager {
	private static final int REQUEST_CODE = 77;
	private static final PermissionManager instance = new PermissionManager();
	private Activity activity;
	private PermissionListener listener;
	private String[] permissions;

	public static PermissionManager getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void requestPermission(PermissionListener listener, String... permissions) {
		this.listener = listener;
		this.permissions = permissions;
		boolean granted = true;
		boolean rationale = false;
		for (String permission : permissions) {
			// granted stays true only if every permission is granted, and rationale becomes true
			// if any one of them needs it; with no permissions passed, granted stays true and the
			// listener is called at once.
			granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
			rationale |= activity.shouldShowRequestPermissionRationale(permission);
		}
		if (granted) {
			listener.onPermissionResult(new PermissionResult());
		} else if (rationale) {
			listener.onRationaleRequested(new RationaleRequest(), permissions);
		} else {
			activity.requestPermissions(permissions, REQUEST_CODE);
		}
	}

	/**
	 * Other request codes are ignored, and grantResults is not read because PermissionResult
	 * rechecks the activity on every query.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE) {
			listener.onPermissionResult(new PermissionResult());
		}
	}

	public interface PermissionListener {
		void onRationaleRequested(RationaleRequest request, String... permissions);

		void onPermissionResult(PermissionResult result);
	}

	public class RationaleRequest {
		public void proceed() {
			activity.requestPermissions(permissions, REQUEST_CODE);
		}
	}

	public class PermissionResult {
		public boolean isGranted(String permission) {
			return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}
	}
}
