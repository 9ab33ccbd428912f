/*
 * Used as a dialog button handler that only dismisses the dialog. The activity is left as it was,
 * and no exit is started.
 */
package com.elvoro.Atis.ui.control.main;

import android.content.DialogInterface;

/**
 * 取消退出: 只关闭对话框
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	ExitCancelListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
