package com.elvoro.Atis.ui.control.main;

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
		// A zero count hides the badge (8 is View.GONE). Any other count is set before the badge
		// is shown (0 is View.VISIBLE).
		if (unreadCount == 0) {
			controller.unreadIndicator.setVisibility(8);
		} else {
			controller.unreadIndicator.setNum(unreadCount);
			controller.unreadIndicator.setVisibility(0);
		}
	}
}
