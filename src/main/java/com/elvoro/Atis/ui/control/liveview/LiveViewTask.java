/*
 * An AsyncTask used only for its lifecycle: onPreExecute starts the countdown on the UI thread and
 * doInBackground returns at once. The pending idle check lives on a main-looper Handler, and
 * refresh is the only call that restarts it.
 */
package com.elvoro.Atis.ui.control.liveview;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * 横屏预览的空闲计时: each refresh() starts the countdown again; when IDLE_TIMEOUT passes without
 * one, the callback is told once on the UI thread. The countdown runs on the UI thread's handler,
 * so the task holds no worker thread; cancel(false) ends it.
 */
public final class LiveViewTask extends AsyncTask<Void, Void, Void> {

	/** 空闲超时 (毫秒) */
	static final long IDLE_TIMEOUT = 5000;

	private final LiveViewTaskCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final IdleCheckRunnable idleCheck = new IdleCheckRunnable(this);

	public LiveViewTask(LiveViewTaskCallback callback) {
		this.callback = callback;
	}

	/** 重新开始计时 */
	public void refresh() {
		// Removing first keeps at most one pending check, so repeated touches push the deadline
		// back instead of adding checks.
		handler.removeCallbacks(idleCheck);
		if (!isCancelled()) {
			handler.postDelayed(idleCheck, IDLE_TIMEOUT);
		}
	}

	@Override
	protected void onPreExecute() {
		refresh();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	final void onIdle() {
		// A check queued before cancel still arrives here; the flag stops it from calling back.
		if (!isCancelled()) {
			callback.onLiveViewResumed();
		}
	}
}
