/*
 * Routes clicks on LocalDeviceInfoActivity by comparing the clicked view with the activity's
 * fields. The left button calls handleCancel, and the right button sets deviceAction from editMode
 * and calls populateForm. The registration-type row opens the type popup. The live-view button
 * either launches ActivateDeviceActivity or starts live view.
 */
package com.elvoro.Atis.ui.control.devices;

import android.content.Intent;
import android.view.View;

import com.elvoro.Atis.common.constant.DeviceType;

/*
 * 本地设备编辑页面按钮监听器<br> 
 * 响应标题栏左右按钮、“注册方式”区域及登录按钮的点击事件
 * 
 * **/
final class LocalDeviceInfoClickListener implements View.OnClickListener {

    final LocalDeviceInfoActivity activity;

    LocalDeviceInfoClickListener(LocalDeviceInfoActivity localDeviceInfoActivity) {
        this.activity = localDeviceInfoActivity;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        if (v == this.activity.leftButton) {
            this.activity.handleCancel();
        } else if (v == this.activity.rightButton) {
            // editMode 1 maps to deviceAction 3 and editMode 0 to deviceAction 2; any other
            // editMode leaves both deviceAction and the form as they are.
            if (1 == this.activity.editMode) {
                this.activity.deviceAction = 3;
                this.activity.populateForm();
            } else if (0==this.activity.editMode) {
                this.activity.deviceAction = 2;
                this.activity.populateForm();
            }
        } else if (v == this.activity.regTypeLayout) {
            //点击“请选择注册方式”按钮
            LocalDeviceInfoActivity.dismissKeyboard(this.activity, this.activity.regTypeText);
            // After the keyboard is dismissed, the label now shown is mapped back to a DeviceType,
            // and that type is passed to the popup.
            String name =this.activity.regTypeText.getText().toString();
            DeviceType type = LocalDeviceInfoActivity.findRegTypeByLabel(name);
            LocalDeviceInfoActivity.showRegTypePopup(this.activity, type);
        } else if (v == this.activity.liveViewButton) {

            // passwordState 0 opens activation with request code 1, as the activation prompt
            // does; otherwise live view starts.
            if (LocalDeviceInfoActivity.device.passwordState== 0) {
                Intent intent = new Intent();
                intent.setClass(this.activity, ActivateDeviceActivity.class);
                this.activity.startActivityForResult(intent,
                        1);
            } else {
                LocalDeviceInfoActivity.startLiveView(this.activity);
            }
        }
    }
}
