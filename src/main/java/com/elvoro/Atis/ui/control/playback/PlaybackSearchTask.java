/*
 * Logs in a window's device and searches its recordings for the chosen span on a background
 * thread, then hands the result to PlaybackFragment.onSearchFinished on the UI thread. The
 * fragment creates one task for each started window and executes it once.
 */
package com.elvoro.Atis.ui.control.playback;

import android.os.AsyncTask;

import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.playback.PlaybackManager;
import com.elvoro.Atis.manager.playback.PlaybackTarget;
import com.elvoro.Atis.recordsearch.HcNetRecordSearcher;
import com.elvoro.Atis.ui.component.CustomSurfaceView;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;

import java.util.Calendar;

/**
 * 一个窗口的回放: 后台登录设备并搜索时间段内的录像, 找到后在界面线程开始回放.
 */
final class PlaybackSearchTask extends AsyncTask<Void, Void, Boolean> {

	final PlaybackFragment fragment;
	private final PlayWindow window;
	private final PlaybackTarget target;
	private final Calendar startTime;
	private final Calendar endTime;
	/**
	 * Set only after a successful login, so onPostExecute knows whether there is a login to hand
	 * over or release.
	 */
	private boolean loggedIn = false;
	private Channel channel;
	/**
	 * Stays 0 when records are found.
	 */
	private int errorCode = 0;

	PlaybackSearchTask(PlaybackFragment owner, PlayWindow playWindow, PlaybackTarget playbackTarget, Calendar start,
			Calendar end) {
		fragment = owner;
		window = playWindow;
		target = playbackTarget;
		startTime = start;
		endTime = end;
		channel = target.channel;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (!DeviceLoginManager.getInstance().loginDevice(target.device)) {
			errorCode = ErrorReporter.getInstance().getLastError();
			return false;
		}
		loggedIn = true;
		// 登录可能重建了通道列表, 用列表中同类型同号的通道
		for (Channel item : target.device.getChannelList()) {
			// When several channels match, the last one wins; when none matches, the target's
			// channel is kept.
			if (item.channelNo == channel.channelNo && item.channelType == channel.channelType) {
				channel = item;
			}
		}
		// The searcher gets clones, so whatever it does to them leaves startTime and endTime
		// unchanged.
		boolean found = HcNetRecordSearcher.getInstance().searchRecords(target.device.userId, channel,
				(Calendar) startTime.clone(), (Calendar) endTime.clone());
		if (!found) {
			errorCode = ErrorReporter.getInstance().getLastError();
		}
		return found;
	}

	@Override
	protected void onPostExecute(Boolean found) {
		CustomSurfaceView surface = window.windowView.getSurfaceView();
		boolean current = PlaybackManager.getInstance().isCurrent(surface, target);
		// If the manager rejects setLoggedIn for this surface and target, the login taken in
		// doInBackground is released here.
		if (loggedIn && !PlaybackManager.getInstance().setLoggedIn(surface, target)) {
			DeviceLoginManager.getInstance().releaseLogin(target.device);
		}
		// The result goes to the fragment only when isCurrent still reports this target for the
		// surface and the fragment is still added; otherwise it is dropped.
		if (current && fragment.isAdded()) {
			fragment.onSearchFinished(window, target, channel, found.booleanValue(), errorCode);
		}
	}
}
