/*
 * Keeps at most one device SDK stream per surface, in a map. startLive and startPlayback first
 * stop whatever the surface shows, open a stream with the device's userId, and store a PlaySession
 * only for a non-negative handle. The other methods look the session up by surface and act on its
 * handle, choosing the live or playback SDK call by session.playback. Work on the map and the SDK
 * runs under the instance lock, and a missing session is reported as ERROR_NOT_PLAYING.
 */
package com.elvoro.Atis.business.play.manager;

import android.graphics.RectF;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.business.play.ZoomRegion;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.ui.component.CustomSurfaceView;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.NET_DVR_TIME;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 预览和回放的播放管理: one device SDK stream per surface. The device must be logged in (userId)
 * before a start. Every false or null result has set ErrorReporter's last error.
 */
public final class PlayManager {

	/** 没有播放时的错误码 (SDK: 调用次序错误) */
	private static final int ERROR_NOT_PLAYING = 12;

	private static PlayManager instance = null;

	/**
	 * A surface is playing exactly when it has an entry here, and every handle stored here is
	 * non-negative.
	 */
	private final HashMap<CustomSurfaceView, PlaySession> sessions = new HashMap<CustomSurfaceView, PlaySession>();
	private final ArrayList<PlayListener> listeners = new ArrayList<PlayListener>();

	private PlayManager() {
	}

	public static synchronized PlayManager getInstance() {
		if (instance == null) {
			instance = new PlayManager();
		}
		return instance;
	}

	/** 抓图目录 */
	public static File getCaptureFolder() {
		// App-specific external storage directory named "capture".
		return CustomApplication.getInstance().getExternalFilesDir("capture");
	}

	/** 录像目录 */
	public static File getRecordFolder() {
		return CustomApplication.getInstance().getExternalFilesDir("record");
	}

	/** 开始预览 */
	public synchronized boolean startLive(CustomSurfaceView surface, DeviceInfo device, int channelNo) {
		// Stopping first also ends any recording on the old stream, so a surface never holds two
		// handles.
		stop(surface);
		NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
		previewInfo.lChannel = channelNo;
		// The SDK draws the stream into this surface holder.
		previewInfo.hHwnd = surface.getHolder();
		// Negative on failure; addSession then records the SDK error.
		int handle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(device.userId, previewInfo);
		return addSession(surface, new PlaySession(handle, false, device, channelNo));
	}

	/** 按时间回放 */
	public synchronized boolean startPlayback(CustomSurfaceView surface, DeviceInfo device, int channelNo,
			Calendar start, Calendar end) {
		stop(surface);
		HCNetSDK sdk = HCNetSDK.getInstance();
		int handle = sdk.NET_DVR_PlayBackByTime(device.userId, channelNo, toTime(start), toTime(end), surface.getHolder());
		// The code sends PLAYSTART after opening. If that fails, the handle is stopped and set to
		// -1, so addSession reports the failure and stores nothing.
		if (handle >= 0 && !sdk.NET_DVR_PlayBackControl(handle, HCNetSDK.NET_DVR_PLAYSTART, 0)) {
			sdk.NET_DVR_StopPlayBack(handle);
			handle = -1;
		}
		return addSession(surface, new PlaySession(handle, true, device, channelNo));
	}

	/**
	 * The single place that turns a handle into a stored session, so a failed start never leaves
	 * an entry behind.
	 */
	private boolean addSession(CustomSurfaceView surface, PlaySession session) {
		if (session.handle < 0) {
			ErrorReporter.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		sessions.put(surface, session);
		return true;
	}

	/** 停止该窗口的播放(录像一起停止) */
	public void stop(CustomSurfaceView surface) {
		PlaySession session;
		// Removes the session first. Any recording is ended while the handle is still open, then
		// the stream is stopped with the call matching its kind. A surface with no session returns
		// at once.
		synchronized (this) {
			session = sessions.remove(surface);
			if (session == null) {
				return;
			}
			if (session.recording) {
				stopSave(session);
			}
			if (session.playback) {
				HCNetSDK.getInstance().NET_DVR_StopPlayBack(session.handle);
			} else {
				HCNetSDK.getInstance().NET_DVR_StopRealPlay(session.handle);
			}
		}
		if (session.recording) {
			for (PlayListener listener : new ArrayList<PlayListener>(listeners)) {
				listener.onRecordStopped(surface);
			}
		}
	}

	public synchronized boolean isPlaying(CustomSurfaceView surface) {
		return sessions.containsKey(surface);
	}

	/**
	 * Only playback sessions can pause; a live one fails with ERROR_NOT_PLAYING.
	 */
	public synchronized boolean pause(CustomSurfaceView surface) {
		return control(surface, HCNetSDK.NET_DVR_PLAYPAUSE);
	}

	public synchronized boolean resume(CustomSurfaceView surface) {
		return control(surface, HCNetSDK.NET_DVR_PLAYRESTART);
	}

	/** 回放速度: 0正常, n>0快n档, n<0慢n档 */
	public synchronized boolean setSpeed(CustomSurfaceView surface, int speed) {
		// Resets to normal, then steps once per unit of the absolute speed and stops at the first
		// failure. Example: -2 sends PLAYNORMAL, PLAYSLOW, PLAYSLOW, while 0 sends only
		// PLAYNORMAL.
		boolean result = control(surface, HCNetSDK.NET_DVR_PLAYNORMAL);
		for (int i = 0; result && i < Math.abs(speed); i++) {
			result = control(surface, speed > 0 ? HCNetSDK.NET_DVR_PLAYFAST : HCNetSDK.NET_DVR_PLAYSLOW);
		}
		return result;
	}

	private boolean control(CustomSurfaceView surface, int command) {
		PlaySession session = sessions.get(surface);
		// Live sessions are refused like missing ones, since only playback handles are passed to
		// NET_DVR_PlayBackControl.
		if (session == null || !session.playback) {
			ErrorReporter.getInstance().setLastError(ERROR_NOT_PLAYING);
			return false;
		}
		if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl(session.handle, command, 0)) {
			ErrorReporter.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		return true;
	}

	/** 当前播放时间, 没有播放时为null */
	public synchronized Calendar getPlayTime(CustomSurfaceView surface) {
		// For a live session, or when the OSD read fails, the result is the current phone time.
		PlaySession session = sessions.get(surface);
		if (session == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		NET_DVR_TIME time = new NET_DVR_TIME();
		if (session.playback && HCNetSDK.getInstance().NET_DVR_GetPlayBackOsdTime(session.handle, time)) {
			// The SDK month is 1-based and Calendar's is 0-based: dwMonth 3 becomes Calendar month
			// 2, March.
			calendar.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
			calendar.set(Calendar.MILLISECOND, 0);
		}
		return calendar;
	}

	/** 开始录像, 文件在录像目录中 */
	public synchronized boolean startRecord(CustomSurfaceView surface) {
		PlaySession session = sessions.get(surface);
		if (session == null) {
			ErrorReporter.getInstance().setLastError(ERROR_NOT_PLAYING);
			return false;
		}
		// Picks the save call by stream kind; recording is set only after the SDK accepts the
		// file.
		String fileName = newFile(getRecordFolder(), session, ".mp4").getPath();
		HCNetSDK sdk = HCNetSDK.getInstance();
		boolean result = session.playback ? sdk.NET_DVR_PlayBackSaveData(session.handle, fileName)
				: sdk.NET_DVR_SaveRealData(session.handle, fileName);
		if (!result) {
			ErrorReporter.getInstance().setLastError(sdk.NET_DVR_GetLastError());
			return false;
		}
		session.recording = true;
		return true;
	}

	/**
	 * Also fails with ERROR_NOT_PLAYING when the surface plays but is not recording.
	 */
	public synchronized boolean stopRecord(CustomSurfaceView surface) {
		PlaySession session = sessions.get(surface);
		if (session == null || !session.recording) {
			ErrorReporter.getInstance().setLastError(ERROR_NOT_PLAYING);
			return false;
		}
		stopSave(session);
		return true;
	}

	/**
	 * Shared by stopRecord and stop; clears the flag after the SDK call.
	 */
	private void stopSave(PlaySession session) {
		if (session.playback) {
			HCNetSDK.getInstance().NET_DVR_StopPlayBackSave(session.handle);
		} else {
			HCNetSDK.getInstance().NET_DVR_StopSaveRealData(session.handle);
		}
		session.recording = false;
	}

	/** 抓图, 返回抓图文件, 失败时为null */
	public synchronized File capture(CustomSurfaceView surface) {
		PlaySession session = sessions.get(surface);
		if (session == null) {
			ErrorReporter.getInstance().setLastError(ERROR_NOT_PLAYING);
			return null;
		}
		// Uses the same file naming as recordings, with .jpg; the File is returned only when the
		// SDK call succeeds.
		File file = newFile(getCaptureFolder(), session, ".jpg");
		HCNetSDK sdk = HCNetSDK.getInstance();
		boolean result = session.playback ? sdk.NET_DVR_PlayBackCaptureFile(session.handle, file.getPath())
				: sdk.NET_DVR_CapturePicture(session.handle, file.getPath());
		if (!result) {
			ErrorReporter.getInstance().setLastError(sdk.NET_DVR_GetLastError());
			return null;
		}
		return file;
	}

	/** 电子放大: 打开时显示newRegion部分, 关闭时显示整个画面 */
	public synchronized void setZoom(CustomSurfaceView surface, boolean enable, ZoomRegion oldRegion, ZoomRegion newRegion) {
		PlaySession session = sessions.get(surface);
		// Without a session the call does nothing and sets no error.
		if (session != null) {
			// The fractions pass straight into the RectF; null asks for the whole picture, which
			// is what disabling or a null newRegion gives.
			RectF region = enable && newRegion != null
					? new RectF(newRegion.left, newRegion.top, newRegion.right, newRegion.bottom) : null;
			HCNetSDK.getInstance().NET_DVR_SetDisplayRegion(session.handle, region);
		}
	}

	/**
	 * Listeners are kept until clearListeners; the same listener added twice is held twice.
	 */
	public synchronized void addListener(PlayListener listener) {
		listeners.add(listener);
	}

	public synchronized void clearListeners() {
		listeners.clear();
	}

	/** 文件名: <设备>_<通道>_<yyyyMMddHHmmss> */
	private static File newFile(File folder, PlaySession session, String extension) {
		// The name is the device name, the channel number and the current time to the second, e.g.
		// Door_2_<14 digits>.mp4; Locale.US keeps the digits ASCII.
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		// Creates the folder if it is missing.
		folder.mkdirs();
		return new File(folder, session.device.getName() + "_" + session.channelNo + "_" + time + extension);
	}

	/**
	 * Copies field by field: the month gets +1, the hour is the 24-hour HOUR_OF_DAY, and
	 * milliseconds are dropped.
	 */
	private static NET_DVR_TIME toTime(Calendar calendar) {
		NET_DVR_TIME time = new NET_DVR_TIME();
		time.dwYear = calendar.get(Calendar.YEAR);
		time.dwMonth = calendar.get(Calendar.MONTH) + 1;
		time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
		time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
		time.dwMinute = calendar.get(Calendar.MINUTE);
		time.dwSecond = calendar.get(Calendar.SECOND);
		return time;
	}
}
