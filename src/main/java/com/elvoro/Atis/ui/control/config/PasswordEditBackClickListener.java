/*
 * Click handler that closes PasswordEditActivity without touching the stored lock password.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

final class PasswordEditBackClickListener implements View.OnClickListener {
	final PasswordEditActivity activity;

	PasswordEditBackClickListener(PasswordEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
