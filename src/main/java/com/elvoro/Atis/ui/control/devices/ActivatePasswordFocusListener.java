/*
 * Reacts to focus changes on the activation password field. When focus leaves before
 * passwordEntered is set, it validates the password; on every focus change it recomputes the
 * strength level with MobileUtility, using the fixed user name admin, and shows it through
 * ActivateDeviceActivity.updatePasswordLevel.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.View;

import com.hik.mobileutility.MobileUtility;

/*
 * 设备激活监听器<br> 用于激活设备时控制密码编辑框获得和失去焦点事件
 * 
 * **/
final class ActivatePasswordFocusListener implements
        View.OnFocusChangeListener {

    final ActivateDeviceActivity activity;

    ActivatePasswordFocusListener(ActivateDeviceActivity activateDeviceActivity) {
        this.activity = activateDeviceActivity;
    }

    /** {@inheritDoc} */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        //失去焦点时校验密码
        if (!hasFocus&& !this.activity.passwordEntered) {
            ActivateDeviceActivity.validatePassword(this.activity);
        }
        int level = MobileUtility.getInstance().checkPasswordLevel(this.activity.password,"admin");
        ActivateDeviceActivity.updatePasswordLevel(this.activity, level);
    }
}
