/*
 * Opens PasswordEditActivity from the password settings page. The password_mode extra is chosen
 * from the activity's passwordEnabled flag as it stands at the moment of the click; the flag
 * itself is not changed here.
 */
package com.elvoro.Atis.ui.control.config;

import android.content.Intent;
import android.view.View;

import com.elvoro.Atis.common.constant.PasswordMode;

/**
 * 密码关闭时进入设置密码, 打开时进入关闭密码; 状态在返回时由onRestart重新读取
 */
final class PasswordSwitchClickListener implements View.OnClickListener {
	final PasswordConfigActivity activity;

	PasswordSwitchClickListener(PasswordConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, PasswordEditActivity.class);
		intent.putExtra("password_mode", this.activity.passwordEnabled ? PasswordMode.DELETE : PasswordMode.CREATE);
		this.activity.startActivity(intent);
	}
}
