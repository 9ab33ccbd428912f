/*
 * Closes the registration-type popup of LocalDeviceInfoActivity on any click of the view it is
 * attached to. The selected registration type is left unchanged.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.View;

/*
 * 点击时关闭注册方式弹出窗口
 * 
 * **/
final class DismissPopupClickListener implements View.OnClickListener {

    final LocalDeviceInfoActivity activity;

    DismissPopupClickListener(LocalDeviceInfoActivity localDeviceInfoActivity) {
        this.activity = localDeviceInfoActivity;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        this.activity.regTypePopup.dismiss();
    }
}
