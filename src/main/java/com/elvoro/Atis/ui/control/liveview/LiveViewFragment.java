/*
 * Lifecycle callbacks and page events all funnel into startAll and stopAll. startAll launches a
 * LiveStartTask only when the view exists, the page is active and the fragment is resumed;
 * otherwise it sets startPending so that setActive(true) can run it later. stopAll cancels the
 * running task, stops every PLAYING or PAUSE window and releases its device login. Window state is
 * shared with the start task's worker thread and is read and changed under each PlayWindow's own
 * lock.
 */
package com.elvoro.Atis.ui.control.liveview;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.MemoryChannel;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.channel.MemoryChannelManager;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.main.BaseFragment;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 预览页面: up to 16 windows playing the channels MemoryChannelManager holds, channel i in window
 * i. The windows play only while the page is active and resumed; a start asked for before that is
 * kept and run then. Stopping keeps the channels in their windows.
 */
public class LiveViewFragment extends BaseFragment {

	/** 最多窗口数 */
	private static final int WINDOW_COUNT = 16;
	/** 登录和开始预览依次执行, 停止后的开始等到前一次结束 */
	private static final Executor START_EXECUTOR = Executors.newSingleThreadExecutor();

	private WindowGroup windowGroup = null;
	private boolean active = true;
	/**
	 * Set when a start was asked for but could not run yet. startAll clears it when it does run,
	 * and stopAll clears it as well.
	 */
	private boolean startPending = false;
	/**
	 * The task currently starting windows; stopAll sets it to null.
	 */
	private LiveStartTask startTask = null;

	public LiveViewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.liveview_fragment, container, false);
		windowGroup = new WindowGroup(getActivity(), WINDOW_COUNT);
		view.addView(windowGroup);
		setCurrentPage(LIVE_VIEW);
		assignChannels();
		// Marks the first start as owed, so that if onResume finds the page inactive,
		// setActive(true) will still run it.
		startPending = true;
		return view;
	}

	@Override
	public void onDestroyView() {
		// Streams and logins are ended before the group is dropped, because stopAll needs the
		// windows and their surfaces.
		stopAll();
		windowGroup = null;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAll();
	}

	@Override
	public void onPause() {
		stopAll();
		// stopAll clears startPending, so it is set again afterwards. A paused page then restarts
		// through setActive(true) as well as through onResume.
		startPending = true;
		super.onPause();
	}

	public void setActive(boolean active) {
		this.active = active;
		// Only an owed start is run; making an already playing page active again does nothing.
		if (active && startPending) {
			startAll();
		}
	}

	public void onPageHidden() {
		// Unlike onPause, this leaves startPending false, so setActive(true) alone does not
		// restart playback; onPageShown(true) does.
		stopAll();
	}

	public void onPageShown(boolean play) {
		if (play) {
			startAll();
		}
	}

	/** 按MemoryChannelManager中的通道重新分配窗口并播放 */
	public void replay() {
		// Without a view there are no windows to reassign, and the call is ignored.
		if (windowGroup != null) {
			stopAll();
			assignChannels();
			startAll();
		}
	}

	public void updateViews() {
		if (windowGroup != null) {
			for (int i = 0; i < windowGroup.getWindowCount(); i++) {
				updateWindow(windowGroup.getWindow(i));
			}
			// Reselecting the same window reapplies the split mode, which redoes visibility and
			// requests a layout.
			windowGroup.selectWindow(windowGroup.getSelectedWindow().index);
		}
	}

	@Override
	public void refresh() {
		updateViews();
	}

	private void assignChannels() {
		ArrayList<MemoryChannel> channels = MemoryChannelManager.getInstance().getChannels();
		// At most WINDOW_COUNT channels are placed, and any further ones are ignored.
		int count = Math.min(channels.size(), WINDOW_COUNT);
		for (int i = 0; i < WINDOW_COUNT; i++) {
			PlayWindow window = windowGroup.getWindow(i);
			window.channel = null;
			if (i < count) {
				MemoryChannel memoryChannel = channels.get(i);
				DeviceInfo device = DeviceConfigManagerImpl.getInstance().getConfigById(memoryChannel.deviceId);
				// A channel still present in the device config is used as is. Otherwise, including
				// when the device itself is gone, a Channel is built from the stored fields so the
				// window keeps its place.
				Channel channel = device == null ? null : device.findChannel(memoryChannel.channelNo);
				window.channel = channel != null ? channel : new Channel(memoryChannel.deviceId, memoryChannel.name,
						memoryChannel.channelType, memoryChannel.channelNo, true);
			}
			// Every window, with or without a channel, is set to STOP while playInfo is left
			// alone. This is why the method must run only when nothing is playing, as replay
			// ensures by calling stopAll first.
			window.setState(PlayState.STOP);
			updateWindow(window);
		}
		// Picks the smallest square grid that fits the channels: 0 or 1 gives mode 1, 2 to 4 give
		// 2, 5 to 9 give 3, and 10 to 16 give 4. For example, 6 channels give a 3x3 grid.
		int mode = count <= 1 ? 1 : (count <= 4 ? 2 : (count <= 9 ? 3 : 4));
		// Window 0 is selected before the mode is set, so applySplitMode computes page start 0 and
		// the first page is shown.
		windowGroup.selectWindow(0);
		windowGroup.getSplitController().setSplitMode(mode);
	}

	private void startAll() {
		// All three conditions are needed: windows must exist, the page must be the active one,
		// and the fragment must be resumed.
		if (windowGroup == null || !active || !isResumed()) {
			startPending = true;
			return;
		}
		startPending = false;
		// While the previous task is pending or running, no second one is started from here.
		if (startTask != null && startTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		startTask = new LiveStartTask(this, windowGroup);
		// The single-thread executor runs a task queued after a stop only once the cancelled task
		// has returned, so two tasks never start windows at once.
		startTask.executeOnExecutor(START_EXECUTOR);
	}

	/** 停止所有窗口并释放登录, 通道分配保留 */
	private void stopAll() {
		startPending = false;
		if (startTask != null) {
			// cancel(false) does not interrupt a login or start in progress; the task sees the
			// flag and undoes what it started.
			startTask.cancel(false);
			startTask = null;
		}
		if (windowGroup == null) {
			return;
		}
		for (int i = 0; i < windowGroup.getWindowCount(); i++) {
			PlayWindow window = windowGroup.getWindow(i);
			synchronized (window) {
				// Only PLAYING and PAUSE windows are treated as holding a stream and a device
				// login.
				if (window.getState() == PlayState.PLAYING || window.getState() == PlayState.PAUSE) {
					PlayManager.getInstance().stop(window.windowView.getSurfaceView());
					DeviceLoginManager.getInstance().releaseLogin(window.playInfo.device);
					window.playInfo = null;
				}
				// A CONNECTING window is left to the start task, which sets its final state after
				// seeing the cancel. Forcing STOP here would let another task claim the window
				// meanwhile.
				if (window.getState() != PlayState.CONNECTING) {
					window.setState(PlayState.STOP);
				}
			}
			updateWindow(window);
		}
	}

	/** 窗口的名称和状态文字 */
	final void updateWindow(PlayWindow window) {
		DeviceInfo device = window.channel == null ? null
				: DeviceConfigManagerImpl.getInstance().getConfigById(window.channel.deviceId);
		// The name line shows the device's name, or stays empty when the window has no channel or
		// the device config is gone.
		window.windowView.setName(device == null ? "" : device.getName());
		PlayState state = window.getState();
		if (state == PlayState.CONNECTING) {
			window.windowView.setStatus(getString(R.string.kLiveViewConnecting), true);
		} else if (state == PlayState.FAIL) {
			// A failed window shows the message for its stored error code, without the progress
			// indicator.
			window.windowView.setStatus(ErrorReporter.getInstance().getErrorMessage(window.errorCode), false);
		} else {
			window.windowView.setStatus("", false);
		}
	}
}
