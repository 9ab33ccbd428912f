/*
 * Saves a snapshot of the selected play window. init creates the capture folder when external
 * storage is mounted; capture checks storage again, asks PlayManager to grab the window's surface,
 * and toasts either the saved file's name or the last error's message. selectedWindow must be set
 * before capture is called.
 */
package com.elvoro.Atis.ui.control.capture;

import android.app.Activity;
import android.widget.Toast;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.control.common.PlaybackStatusHelper;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;
import com.elvoro.Atis.ui.control.liveview.SplitController;

import java.io.File;

/**
 * 抓图: 把选中窗口的当前画面存到抓图目录.
 */
public class CaptureController {

	protected Activity activity;
	protected SplitController splitController;
	public PlayWindow selectedWindow;

	protected void init() {
		if (PlaybackStatusHelper.isExternalStorageAvailable()) {
			PlayManager.getCaptureFolder().mkdirs();
		}
	}

	/** live: true为预览, false为回放 */
	protected void capture(boolean live) {
		// Checked on every capture, since storage can go away after init ran.
		if (!PlaybackStatusHelper.isExternalStorageAvailable()) {
			ToastUtil.show(activity, R.string.kExternalStoragyDisable);
			return;
		}
		File file = PlayManager.getInstance().capture(selectedWindow.windowView.getSurfaceView());
		// A null file means the capture failed; the message then comes from ErrorReporter's last
		// error.
		if (file != null) {
			ToastUtil.show(activity, activity.getString(R.string.kCaptureSucceed) + ": " + file.getName(), Toast.LENGTH_SHORT);
		} else {
			ToastUtil.show(activity, ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastError()), Toast.LENGTH_SHORT);
		}
	}
}
