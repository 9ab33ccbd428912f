/*
 * Click handler that closes the given PasswordConfigActivity by calling finish on it, whichever
 * view was clicked.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

final class PasswordConfigBackClickListener implements View.OnClickListener {
	final PasswordConfigActivity activity;

	PasswordConfigBackClickListener(PasswordConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
