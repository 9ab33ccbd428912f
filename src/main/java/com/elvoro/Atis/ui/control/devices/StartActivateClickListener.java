/*
 * Dialog button handler that opens ActivateDeviceActivity for a result with request code 1, the
 * same code LocalDeviceInfoClickListener uses for its live-view path. Both launches return under
 * one request code. On success or error 252, ActivateDeviceTask answers with an activate_status
 * extra.
 */
package com.elvoro.Atis.ui.control.devices;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/*
 * 来自设备编辑页面的激活提示监听器
 * 这里提供启动激活页面的功能
 * 
 * **/
final class StartActivateClickListener implements
        DialogInterface.OnClickListener {

    private final Activity activity;

    StartActivateClickListener(Activity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        Intent intent = new Intent();
        intent.setClass(activity, ActivateDeviceActivity.class);
        activity.startActivityForResult(intent,
                1);
    }
}
