/*
 * Tracks the preview surface for CaptureActivity. surfaceCreated sets hasSurface and opens the
 * camera, surfaceDestroyed only clears the flag, and size changes are ignored. The activity closes
 * the camera itself in onPause.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.SurfaceHolder;

/*
 * 扫描二维码界面的预览画面回调：画面建立后才打开摄像头
 * 
 * **/
final class CaptureSurfaceCallback implements SurfaceHolder.Callback {

    final CaptureActivity activity;

    CaptureSurfaceCallback(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.activity.hasSurface = true;
        this.activity.openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.activity.hasSurface = false;
    }
}
