package com.elvoro.Atis.ui.control.devices;

import android.content.DialogInterface;

/*
 * 来自设备编辑页面的激活提示空动作监听器
 * 
 * **/
final class NoopDialogClickListener implements
        DialogInterface.OnClickListener {

    /** {@inheritDoc} */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
