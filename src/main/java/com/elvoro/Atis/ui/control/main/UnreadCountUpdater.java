package com.elvoro.Atis.ui.control.main;

import android.view.View;

import com.elvoro.Atis.manager.alarm.AlarmNotifier;

final class UnreadCountUpdater implements Runnable {
	
	final UnreadCountListener listener;
	
	UnreadCountUpdater(UnreadCountListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		MainController controller = this.listener.controller;
		int unreadCount = AlarmNotifier.getInstance().getDeviceCount();
		// A zero count hides the badge. Any other count is set before the badge is shown.
		if (unreadCount == 0) {
			controller.unreadIndicator.setVisibility(View.GONE);
		} else {
			controller.unreadIndicator.setNum(unreadCount);
			controller.unreadIndicator.setVisibility(View.VISIBLE);
		}
	}
}
