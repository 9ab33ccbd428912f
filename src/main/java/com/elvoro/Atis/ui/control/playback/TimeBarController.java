/*
 * Refreshes the time bar from the selected window once a second by posting itself to the
 * fragment's handler.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.ui.component.TimeBar;

/**
 * 每秒按选中窗口刷新时间条.
 */
final class TimeBarController implements Runnable {

	static final long INTERVAL = 1000;

	final PlaybackFragment fragment;
	final TimeBar timeBar;

	TimeBarController(PlaybackFragment owner, TimeBar bar) {
		fragment = owner;
		timeBar = bar;
	}

	void start() {
		// Removing first keeps repeated starts from running two loops.
		fragment.handler.removeCallbacks(this);
		fragment.handler.post(this);
	}

	void stop() {
		fragment.handler.removeCallbacks(this);
	}

	@Override
	public final void run() {
		timeBar.update(fragment.getSelectedWindow());
		fragment.handler.postDelayed(this, INTERVAL);
	}
}
