/*
 * Consumes every touch event by returning true, so the view's own touch handling never runs.
 */
package com.elvoro.Atis.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

final class PlaybackFragmentTouchListener
	implements android.view.View.OnTouchListener
{

	final PlaybackFragment fragment;

	PlaybackFragmentTouchListener(final PlaybackFragment playbackfragment)
	{
		fragment = playbackfragment;
		
	}

	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		return true;
	}
}
