/*
 * Does no work in onUpdate itself. It posts an UnreadCountUpdater, wrapping a new
 * UnreadCountListener for the same controller, to the controller's handler, so the refresh runs on
 * that handler's thread.
 */
package com.elvoro.Atis.ui.control.main;

import com.elvoro.Atis.manager.api.UpdateListener;

/**
 * EventCenter的事件到来时, 刷新未读告警角标
 */
final class MainEventListener implements UpdateListener {
	final MainController controller;

	MainEventListener(MainController controller) {
		this.controller = controller;
	}

	@Override
	public final void onUpdate() {
		this.controller.handler.post(new UnreadCountUpdater(new UnreadCountListener(this.controller)));
	}
}
