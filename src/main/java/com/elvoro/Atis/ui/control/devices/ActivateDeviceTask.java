/*
 * Runs device activation off the UI thread for ActivateDeviceActivity and turns the outcome into
 * that activity's result. onPreExecute shows a progress dialog and stores it on the activity.
 * doInBackground sends the shared LocalDeviceInfoActivity.device and the activity's typed password
 * to DeviceLoginManager. onPostExecute closes the dialog and then either finishes with an
 * activate_status extra or stays open with a toast. errorCode is written on the worker thread and
 * read afterwards on the UI thread.
 */
package com.elvoro.Atis.ui.control.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.control.common.MessageUtil;

/*
 * 激活设备异步任务
 * 启动激活设备异步任务，并将执行结果体现在界面上
 * 
 * **/
final class ActivateDeviceTask extends AsyncTask {
    final ActivateDeviceActivity activity;

    /**
     * 错误码默认值，其它值代表错误信息存在
     * */
    int errorCode = -1;

    ActivateDeviceTask(ActivateDeviceActivity activateDeviceActivity) {
        this.activity = activateDeviceActivity;
    }

    /** {@inheritDoc} */
    @Override
    protected Object doInBackground(Object... args) {

        //向设备发送激活请求
        boolean bRet = DeviceLoginManager.getInstance().activate(LocalDeviceInfoActivity.device,
                this.activity.password);


        // The last error is read right after the failed call, before other work can replace it; on
        // success errorCode keeps -1.
        if (!bRet) {
            this.errorCode = ErrorReporter.getInstance().getLastError();
        }
        return bRet;
    }

    /** {@inheritDoc} */
    @Override
    protected void onPostExecute(Object result) {
        boolean ret = (Boolean) result;


        this.activity.progressDialog.cancel();
        // Success (status 0) and error code 252 (status 1) both finish with RESULT_OK, so the
        // caller must read activate_status to tell them apart; any other error keeps the screen
        // open.
        if (ret) {
            //填充激活后的用户名和密码
            LocalDeviceInfoActivity.device.setUserName("admin");
            // The credentials are set on the device before updateConfig, so the configuration it
            // receives already holds the new password.
            LocalDeviceInfoActivity.device.setPassword(this.activity.password);

            //激活后更新设备配置
            DeviceConfigManagerImpl.getInstance().updateConfig(LocalDeviceInfoActivity.device, false);

            Intent intent = new Intent();
            int status = 0;
            intent.putExtra("activate_status", status);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (252 == this.errorCode) {
            Intent intent = new Intent();

            int status = 1;
            intent.putExtra("activate_status", status);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else {
            ToastUtil.makeText(this.activity, ErrorReporter.getInstance().getErrorMessage(this.errorCode), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onPreExecute() {

        this.activity.progressDialog = MessageUtil.showProgressDialog(
                this.activity);
    }
}
