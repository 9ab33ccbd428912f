/*
 * Passed to each new LiveViewTask; when the task reports the live view resumed, it clears the
 * fragment's paused flag through resumeLiveView.
 */
package com.elvoro.Atis.ui.control.main;

import com.elvoro.Atis.ui.control.liveview.LiveViewTaskCallback;

final class LiveViewResumeCallback implements LiveViewTaskCallback {
	
	final BaseFragment fragment;
	
	LiveViewResumeCallback(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onLiveViewResumed() {
		this.fragment.resumeLiveView();
	}
}
