/*
 * Consumes every touch on the view it is attached to by returning true, so that view's own touch
 * handling never runs.
 */
package com.elvoro.Atis.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final PlaybackTimeSelector picker;

	ConsumeTouchListener(PlaybackTimeSelector playbacktimeselector) {
		picker = playbacktimeselector;
		
	}

	public final boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}
}
