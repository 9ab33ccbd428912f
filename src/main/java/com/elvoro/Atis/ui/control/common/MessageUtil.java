/*
 * Static dialog helpers: an indeterminate progress dialog the caller must dismiss, and a message
 * box titled with the prompt string and one confirm button, fed either plain text or an error code
 * that ErrorReporter turns into text.
 */
package com.elvoro.Atis.ui.control.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.elvoro.Atis.R;
import com.elvoro.Atis.common.error.ErrorReporter;

/**
 * Dialog helpers.
 */
public final class MessageUtil {
	private MessageUtil() {
	}

	/** Shows and returns an indeterminate progress dialog that Back cannot close. */
	public static AlertDialog showProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		// The caller keeps this to dismiss it when its work ends.
		return dialog;
	}

	public static void showMessage(Context context, String message) {
		// A null listener on the button just closes the dialog.
		new AlertDialog.Builder(context).setTitle(R.string.kPrompt).setMessage(message)
				.setPositiveButton(R.string.kConfirm, null).show();
	}

	public static void showErrorMessage(Context context, int errorCode) {
		showMessage(context, ErrorReporter.getInstance().getErrorMessage(errorCode));
	}
}
