/*
 * Passes the preview frame it is armed for to CaptureActivity.decodeFrame. A new instance is armed
 * for each requested frame.
 */
package com.elvoro.Atis.ui.control.devices;

import android.hardware.Camera;

/*
 * 扫描二维码界面的预览帧回调
 * 
 * **/
final class CapturePreviewCallback implements Camera.PreviewCallback {

    final CaptureActivity activity;

    CapturePreviewCallback(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        this.activity.decodeFrame(data);
    }
}
