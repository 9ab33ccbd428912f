/*
 * Restarts scanning by calling CaptureActivity's onPause and then onResume directly, in that
 * order, outside the normal lifecycle callbacks.
 */
package com.elvoro.Atis.ui.control.devices;

/*
 * 扫描二维码时以“停止-恢复”方式重启扫描
 * 
 * **/
final class RestartCaptureRunnable implements Runnable {

    final CaptureActivity activity;

    RestartCaptureRunnable(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        this.activity.onPause();
        this.activity.onResume();
    }
}
