/*
 * Checks the password edit form against the activity's mode and the lock password stored in
 * AppPreferences. It then either saves and closes the page, or shows a single error toast.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.common.constant.PasswordMode;
import com.elvoro.Atis.ui.component.ToastUtil;

/**
 * 保存: 按模式检查输入, 通过则保存锁屏密码并关闭页面, 否则提示错误且不保存
 */
final class PasswordEditConfirmClickListener implements View.OnClickListener {
	final PasswordEditActivity activity;

	PasswordEditConfirmClickListener(PasswordEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// All four fields are read whatever the mode; each branch compares only the fields its
		// mode uses.
		final String password = PasswordEditActivity.getInputText(activity.passwordEdit);
		final String oldPassword = PasswordEditActivity.getInputText(activity.oldPasswordEdit);
		final String newPassword = PasswordEditActivity.getInputText(activity.newPasswordEdit);
		final String confirmPassword = PasswordEditActivity.getInputText(activity.confirmPasswordEdit);
		final String storedPassword = AppPreferences.getInstance().getLockPassword();

		int errorId = 0;
		// savedPassword stays null while any check fails. A non-null value, including the empty
		// string used for removal, means every check passed.
		String savedPassword = null;
		if (PasswordMode.CREATE == activity.mode) {
			if (password.length() == 0) {
				errorId = R.string.kPasswordEmpty;
			} else if (!password.equals(confirmPassword)) {
				errorId = R.string.kPasswordNotMatch;
			} else {
				savedPassword = password;
			}
		} else if (PasswordMode.MODIFY == activity.mode) {
			// The old password must match the stored one before the new value is looked at. For
			// example, stored 1234 with old 123 gives kOldPasswordWrong even when new and confirm
			// match.
			if (!oldPassword.equals(storedPassword)) {
				errorId = R.string.kOldPasswordWrong;
			} else if (newPassword.length() == 0) {
				errorId = R.string.kPasswordEmpty;
			} else if (!newPassword.equals(confirmPassword)) {
				errorId = R.string.kPasswordNotMatch;
			} else {
				savedPassword = newPassword;
			}
		} else {
			// 删除密码
			if (!password.equals(storedPassword)) {
				errorId = R.string.kPasswordWrong;
			} else {
				// Removal stores an empty string through setLockPassword rather than skipping the
				// save.
				savedPassword = "";
			}
		}

		// Exactly one of the two outcomes happens: a toast with the error leaves the page open,
		// and a save always finishes it.
		if (savedPassword == null) {
			ToastUtil.show(activity, errorId);
		} else {
			AppPreferences.getInstance().setLockPassword(savedPassword);
			activity.finish();
		}
	}
}
