/*
 * Shows the logout progress first and then calls exitApp on the same RootActivity, so the progress
 * appears before the exit work starts.
 */
package com.elvoro.Atis.ui.control.main;

import android.content.DialogInterface;

/**
 * 退出确认: 显示退出进度后退出应用
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	ExitConfirmListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RootActivity.showLogoutProgress(this.activity);
		this.activity.exitApp();
	}
}
