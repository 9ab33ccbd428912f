/*
 * Base screen that gates its work on the manifest's dangerous permissions. onCreate builds a
 * dialog that Back cannot dismiss, with PermissionAllowListener and PermissionRefuseListener as
 * its buttons; onCreate only builds it, nothing here shows it. The allow path calls
 * getMissingPermissions and either calls onPermissionGranted at once or asks the system, whose
 * answer comes back through onRequestPermissionsResult. Any refusal, in the dialog or from the
 * system, finishes the screen.
 */
package com.elvoro.Atis.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;

import com.elvoro.Atis.R;

import java.util.ArrayList;

/**
 * Screen whose dialog explains and asks for the runtime permissions the manifest declares.
 * Granted (or already held): onPermissionGranted(); refused: the screen finishes.
 */
public abstract class PermissionActivity extends Activity {
	/**
	 * Request code shared with PermissionAllowListener; results carrying any other code are
	 * ignored.
	 */
	static final int REQUEST_PERMISSIONS = 1;

	protected Dialog dialog = null;

	/**
	 * Called once everything needed is held, either straight from the allow button or after the
	 * system grants every requested permission.
	 */
	public abstract void onPermissionGranted();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new AlertDialog.Builder(this).setTitle(R.string.kPrompt)
				.setMessage(R.string.kPermissionRequest)
				.setPositiveButton(R.string.kConfirm, new PermissionAllowListener(this))
				.setNegativeButton(R.string.kCancel, new PermissionRefuseListener(this))
				.create();
		// Back would leave a dead loading screen behind.
		dialog.setCancelable(false);
	}

	/** Runtime permissions of the manifest that are not held yet. */
	final String[] getMissingPermissions() {
		// Before Android 6.0 permissions are granted at install, so nothing is ever missing there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return new String[0];
		}
		ArrayList<String> missing = new ArrayList<String>();
		PackageManager pm = getPackageManager();
		try {
			// requestedPermissions is null when the manifest asks for none; the loop condition
			// covers that case.
			String[] requested = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			for (int i = 0; requested != null && i < requested.length; i++) {
				try {
					PermissionInfo info = pm.getPermissionInfo(requested[i], 0);
					// Only dangerous-level permissions need runtime consent; the mask strips flag
					// bits so the base level is compared alone.
					if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
							&& checkSelfPermission(requested[i]) != PackageManager.PERMISSION_GRANTED) {
						missing.add(requested[i]);
					}
				} catch (PackageManager.NameNotFoundException e) {
					// Not a permission of this system version: nothing to ask.
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package info cannot be read, the empty list is returned, and the
			// allow button then goes straight on to onPermissionGranted.
			e.printStackTrace();
		}
		return missing.toArray(new String[missing.size()]);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for other request codes are dropped without finishing or continuing.
		if (REQUEST_PERMISSIONS != requestCode) {
			return;
		}
		// One denial is enough to close the screen; an empty grantResults array passes the loop
		// and counts as granted.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				finish();
				return;
			}
		}
		onPermissionGranted();
	}
}
