/*
 * Dispatches clicks on the capture screen by comparing the clicked view with the activity's
 * buttons. The left button closes the screen, the right button opens a separate add-device
 * activity, and the close-hint button hides the hint view; other views are ignored.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.View;

import com.elvoro.Atis.ui.control.ezviz.EZVIZAddDeviceActivity;

/*
 * 扫描二维码界面按钮监听器
 * 
 * **/
final class CaptureClickListener implements View.OnClickListener {

    final CaptureActivity activity;

    CaptureClickListener(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        if (v == this.activity.leftButton) {
            this.activity.finish();
        } else if (v == this.activity.rightButton) {
            this.activity.openActivity(this.activity, EZVIZAddDeviceActivity.class);
        } else if (v == this.activity.closeHintButton) {
            this.activity.hintView.setVisibility(View.GONE);
        }
    }

}
