/*
 * Runs the add-and-login flow for a device off the UI thread and reports the outcome on
 * LocalDeviceInfoActivity. onPreExecute shows a progress dialog. doInBackground may validate and
 * add the config, then logs out, logs in, and records the last error. onPostExecute dismisses the
 * dialog, resets the form, and picks a message for success, error code 250 or error code 96.
 * resultCode and statusQueried carry the background results to the UI thread, so one instance
 * serves one execution.
 */
package com.elvoro.Atis.ui.control.devices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.elvoro.Atis.R;
import com.elvoro.Atis.common.constant.DeviceStatus;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.ui.control.common.MessageUtil;

/*
 * 设备登录异步任务<br>
 * 根据用户填写的字段和类型，连接并登录设备
 * 
 * **/
final class DeviceLoginTask extends AsyncTask {

    /**
     * This one DeviceInfo object is passed to the config, login and status calls, and
     * onPostExecute reads its credentials and deviceStatus afterwards.
     */
    private DeviceInfo device;
    /**
     * When true, the device is checked and added to config first, and a failed check skips login
     * entirely.
     */
    private boolean checkFirst;

    final LocalDeviceInfoActivity activity;
    /**
     * Used for the progress dialog and the error messages; the activity is used for the activation
     * dialog and the weak-password warning.
     */
    private Context context;

    /**
     * 错误码（默认值为0）
     * */
    private int resultCode;

    /**
     * Created in onPreExecute and dismissed first thing in onPostExecute, which relies on it not
     * being null.
     */
    private Dialog progressDialog;

    /**
     * Set only for error 96 from the cloud status query, and cleared once the result has been
     * shown.
     */
    private boolean statusQueried;

    DeviceLoginTask(LocalDeviceInfoActivity localDeviceInfoActivity,Context context, DeviceInfo device, boolean checkFirst) {
        this.activity = localDeviceInfoActivity;
        this.context = context;
        this.device = device;
        this.checkFirst = checkFirst;
    }

    /** {@inheritDoc} */
    @Override
    protected Object doInBackground(Object... params) {
        // Starts true so that, with checkFirst false, login is tried without validation.
        boolean bRet = true;

        //设备内容合法性检查
        if (this.checkFirst) {
            // A false result skips login and leaves resultCode at 0, so onPostExecute falls
            // through to the generic error message for code 0.
            bRet = DeviceConfigManagerImpl.getInstance().addConfigIfValid(this.device);
        }
        if (bRet) {
            // Logout is called before every connect attempt, including first-time adds.
            DeviceLoginManager.getInstance().logoutImmediately(this.device);
            
            bRet = DeviceLoginManager.getInstance().loginDevice(this.device);
            if (!bRet) {
                // Read straight after the failed login, so it reflects that call and not the cloud
                // query below.
                this.resultCode = ErrorReporter.getInstance().getLastError();

                //错误码为96时查询设备在云端的注册状态
                if (96 == this.resultCode) {
                	
                    this.statusQueried =
                            CloudAddressManager.getInstance()
                                    .queryDeviceStatus(this.device);
                }
            } else {

                //登录成功
                DeviceLoginManager.getInstance().releaseLogin(this.device);
                // After a successful login, the login is released and a refresh starts
                // asynchronously; neither affects bRet.
                DeviceLoginManager.getInstance().updateChannelNamesAsync(this.device);
            }
        }
        // Autoboxed to Boolean, which onPostExecute unboxes with a cast.
        return bRet;
    }

    /** {@inheritDoc} */
    @Override
    protected void onPostExecute(Object result) {
        boolean ret = (Boolean) result;

        this.progressDialog.dismiss();
        LocalDeviceInfoActivity.switchToViewMode(this.activity);
        // The form is reset to deviceAction 1 and redrawn on every outcome, before any message
        // appears.
        this.activity.deviceAction = 1;
        // deviceAction is set first, so the redraw uses the reset action.
        this.activity.populateForm();
        if (ret) {
            // Checks the device's own stored credentials; a successful login with any other
            // credentials shows no message.
            if (LocalDeviceInfoActivity.isDefaultCredentials(this.device.getUserName(), this.device.getPassword())) {
                //用户登录操作成功，但是使用弱口令，需要提示
                MessageUtil.showMessage(this.activity,this.activity.getString(R.string.kDefaultPasswordWarning));
            }
        } 
        else if (250 == this.resultCode) {
            // Error 250 offers activation; the dialog can only be left through its buttons, and
            // Confirm opens activation with request code 1.
            final LocalDeviceInfoActivity activity = this.activity;
            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setTitle(R.string.kPrompt);
            builder.setMessage(R.string.kNotActivateAndActivate);
            builder.setNegativeButton(R.string.kCancel, new NoopDialogClickListener());
            builder.setPositiveButton(R.string.kConfirm, new StartActivateClickListener(activity));
            Dialog dialog=builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } 

        else if (96 == this.resultCode && this.statusQueried) {
            // The check layout is shown for every status; UN_EXIST adds nothing,
            // NOT_IN_CURRENT_AREA sets its text, and the rest show the error message.
            final DeviceStatus status = this.device.deviceStatus;
            this.activity.checkDeviceInfoLayout.setVisibility(View.VISIBLE);
            switch (status) {

            case NORMAL:
                MessageUtil.showErrorMessage(this.context,this.resultCode);
                break;
            case UN_EXIST:
                break;
            case OFFLINE:
                MessageUtil.showErrorMessage(this.context,this.resultCode);
                break;
            case NOT_IN_CURRENT_AREA:
            	this.activity.checkDeviceText.setText(R.string.kAreaNotCompare);
            	break;
            default:
                MessageUtil.showErrorMessage(this.context,this.resultCode);
                break;
            }
            //reset
            this.statusQueried = false;
        } else {
            // Error 96 without statusQueried also ends here with the generic message.
            MessageUtil.showErrorMessage(this.context,this.resultCode);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onPreExecute() {
    	// Runs on the UI thread before doInBackground, so the dialog is up for the whole login.
    	this.progressDialog = MessageUtil.showProgressDialog(this.context);
    }
}
