/*
 * Keeps ActivateDeviceActivity.password in step with the password field and refreshes the strength
 * indicator after each edit; the other two TextWatcher callbacks do nothing.
 */
package com.elvoro.Atis.ui.control.devices;

import android.text.Editable;
import android.text.TextWatcher;

import com.hik.mobileutility.MobileUtility;

/*
 * 设备激活监听器<br> 处理用户在文本编辑框键盘上的一般操作
 * 
 * **/
final class ActivatePasswordWatcher implements TextWatcher {

    final ActivateDeviceActivity activity;

    ActivatePasswordWatcher(ActivateDeviceActivity activateDeviceActivity) {
        this.activity = activateDeviceActivity;
    }

    /** {@inheritDoc}
     *
     * <em>连续监听文本变化（当用户点击键盘时）并及时更新UI和控件状态<em/>
     * */
    @Override
    public void afterTextChanged(Editable s) {
        // This copy is the value ActivateDeviceTask later sends for activation, and it must be
        // updated before the level check reads it.
        this.activity.password = s.toString();
        int level = MobileUtility.getInstance().checkPasswordLevel(this.activity.password,"admin");
        ActivateDeviceActivity.updatePasswordLevel(this.activity, level);
    }

    /** {@inheritDoc} */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /** {@inheritDoc} */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
