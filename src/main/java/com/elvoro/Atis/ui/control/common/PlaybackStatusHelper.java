/*
 * Static helpers that write a play window's status line as the device name, the channel number in
 * brackets and a text, with a progress flag passed through; the text comes from a string resource
 * or from ErrorReporter's message for an error code. Also tells whether external storage is
 * mounted.
 */
package com.elvoro.Atis.ui.control.common;

import android.os.Environment;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;

/**
 * 回放窗口状态行: 设备名, 通道号和状态文字.
 */
public final class PlaybackStatusHelper {

	private PlaybackStatusHelper() {
	}

	public static void showStatus(PlayWindow window, int channelNo, String deviceName, int stringRes, boolean progress) {
		show(window, channelNo, deviceName, CustomApplication.getInstance().getString(stringRes), progress);
	}

	public static void showErrorStatus(PlayWindow window, int channelNo, String deviceName, int errorCode,
			boolean progress) {
		show(window, channelNo, deviceName, ErrorReporter.getInstance().getErrorMessage(errorCode), progress);
	}

	private static void show(PlayWindow window, int channelNo, String deviceName, String text, boolean progress) {
		// Example: device "Gate", channel 2 and text "Connecting" give "Gate [2] Connecting".
		window.windowView.setStatus(deviceName + " [" + channelNo + "] " + text, progress);
	}

	public static boolean isExternalStorageAvailable() {
		// Only the fully mounted state counts; read-only media returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
