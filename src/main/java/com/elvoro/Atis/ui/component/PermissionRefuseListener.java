/*
 * Negative button of the permission dialog: it dismisses the dialog and finishes the activity, so
 * onPermissionGranted is never called on this path.
 */
package com.elvoro.Atis.ui.component;

import android.content.DialogInterface;

/**
 * Refuse button of the permission dialog: the screen closes.
 */
final class PermissionRefuseListener implements DialogInterface.OnClickListener {
	final PermissionActivity activity;

	PermissionRefuseListener(PermissionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
