/*
 * The Runnable that LiveViewTask posts on its handler; running it calls that task's onIdle.
 */
package com.elvoro.Atis.ui.control.liveview;

final class IdleCheckRunnable implements Runnable {

	final LiveViewTask task;

	IdleCheckRunnable(LiveViewTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.onIdle();
	}
}
