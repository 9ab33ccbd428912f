/*
 * Runs on the fragment's serial executor and walks the group's windows in index order. Each window
 * that has a channel and is STOP or FAIL is claimed as CONNECTING under the window's lock. It is
 * then logged in and started outside the lock, and settled to PLAYING, FAIL or STOP under the lock
 * again. Progress is published before and after each start, so the fragment redraws that window on
 * the UI thread.
 */
package com.elvoro.Atis.ui.control.liveview;

import android.os.AsyncTask;

import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;

/**
 * Logs in and starts, one after the other, every window that has a channel and is not playing.
 * A cancelled task stops what it started itself.
 */
final class LiveStartTask extends AsyncTask<Void, PlayWindow, Void> {

	final LiveViewFragment fragment;
	private final WindowGroup group;

	LiveStartTask(LiveViewFragment fragment, WindowGroup group) {
		this.fragment = fragment;
		this.group = group;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The cancel flag is checked before each window, so windows not yet reached when the task
		// is cancelled are left untouched.
		for (int i = 0; i < group.getWindowCount() && !isCancelled(); i++) {
			PlayWindow window = group.getWindow(i);
			Channel channel;
			synchronized (window) {
				// Windows already CONNECTING, PLAYING or PAUSE are skipped, so a second pass does
				// not restart a window that is in use.
				if (window.channel == null || (window.getState() != PlayState.STOP && window.getState() != PlayState.FAIL)) {
					continue;
				}
				channel = window.channel;
				window.setState(PlayState.CONNECTING);
			}
			publishProgress(window);
			start(window, channel);
			publishProgress(window);
		}
		return null;
	}

	private void start(PlayWindow window, Channel channel) {
		DeviceInfo device = DeviceConfigManagerImpl.getInstance().getConfigById(channel.deviceId);
		boolean started = false;
		int error = 0;
		// When login succeeds but startLive fails, the login is released at once, so a failed
		// window holds none. The error code is read right after the failing call.
		if (device != null && DeviceLoginManager.getInstance().loginDevice(device)) {
			started = PlayManager.getInstance().startLive(window.windowView.getSurfaceView(), device, channel.channelNo);
			if (!started) {
				error = ErrorReporter.getInstance().getLastError();
				DeviceLoginManager.getInstance().releaseLogin(device);
			}
		} else {
			error = ErrorReporter.getInstance().getLastError();
		}
		synchronized (window) {
			// Cancellation is checked again after the slow start. stopAll leaves CONNECTING
			// windows alone, so a stream that began after it ran is stopped here and its login
			// released.
			if (isCancelled()) {
				if (started) {
					PlayManager.getInstance().stop(window.windowView.getSurfaceView());
					DeviceLoginManager.getInstance().releaseLogin(device);
				}
				window.setState(PlayState.STOP);
			} else if (started) {
				window.playInfo = new PlayInfo(device);
				window.setState(PlayState.PLAYING);
			} else {
				window.errorCode = error;
				window.setState(PlayState.FAIL);
			}
		}
	}

	@Override
	protected void onCancelled() {
		fragment.updateViews();
	}

	@Override
	protected void onProgressUpdate(PlayWindow... windows) {
		fragment.updateWindow(windows[0]);
	}
}
