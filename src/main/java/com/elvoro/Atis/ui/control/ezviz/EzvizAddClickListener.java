/*
 * Handles both buttons of EZVIZAddDeviceActivity by comparing the clicked view with the activity's
 * leftButton, which finishes the page.
 */
package com.elvoro.Atis.ui.control.ezviz;

import android.view.View;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.ezviz.EzvizLoginManager;
import com.elvoro.Atis.business.login.LoginStatus;
import com.elvoro.Atis.ui.control.common.MessageUtil;

/**
 * 云账号添加设备页面的按钮：返回；添加前检查云账号是否已登录
 */
final class EzvizAddClickListener implements View.OnClickListener {

	final EZVIZAddDeviceActivity activity;

	EzvizAddClickListener(EZVIZAddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.leftButton) {
			activity.finish();
		} else if (LoginStatus.EZVIZ_LOGIN != EzvizLoginManager.getInstance().getLoginStatus()) {
			MessageUtil.showMessage(activity, activity.getString(R.string.kEzvizNotLogin));
		}
	}
}
