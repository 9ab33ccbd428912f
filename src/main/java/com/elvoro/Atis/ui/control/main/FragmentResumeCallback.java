/*
 * Touch callback that RootActivity runs on each ACTION_DOWN, refreshing the fragment's live view
 * task when one exists.
 */
package com.elvoro.Atis.ui.control.main;

final class FragmentResumeCallback implements ActivityTouchListener {
	
	final BaseFragment fragment;
	
	FragmentResumeCallback(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void refreshLiveView() {
		if (this.fragment.liveViewTask != null) {
			this.fragment.liveViewTask.refresh();
		}
	}
}
