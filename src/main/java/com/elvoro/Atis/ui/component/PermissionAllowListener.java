/*
 * Positive button of the permission dialog: it closes the dialog, then continues at once when no
 * dangerous permission is missing, or starts the system request otherwise.
 */
package com.elvoro.Atis.ui.component;

import android.content.DialogInterface;

/**
 * Allow button of the permission dialog: asks the system for what is missing, or goes on.
 */
final class PermissionAllowListener implements DialogInterface.OnClickListener {
	final PermissionActivity activity;

	PermissionAllowListener(PermissionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String[] missing = activity.getMissingPermissions();
		if (missing.length == 0) {
			activity.onPermissionGranted();
		} else {
			// requestPermissions exists only from API 23; below that getMissingPermissions returns
			// an empty array, so this branch is reached only there.
			activity.requestPermissions(missing, PermissionActivity.REQUEST_PERMISSIONS);
		}
	}
}
