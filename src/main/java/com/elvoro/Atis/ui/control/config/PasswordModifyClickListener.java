/*
 * Click handler on the password settings page that opens PasswordEditActivity with the
 * password_mode extra set to MODIFY. The settings page is not finished and stays beneath the edit
 * screen.
 */
package com.elvoro.Atis.ui.control.config;

import android.content.Intent;
import android.view.View;

import com.elvoro.Atis.common.constant.PasswordMode;

final class PasswordModifyClickListener implements View.OnClickListener {
	final PasswordConfigActivity activity;

	PasswordModifyClickListener(PasswordConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, PasswordEditActivity.class);
		intent.putExtra("password_mode", PasswordMode.MODIFY);
		this.activity.startActivity(intent);
	}
}
