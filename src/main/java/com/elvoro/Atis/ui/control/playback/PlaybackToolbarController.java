/*
 * Connects the playback toolbar's capture-picture item to the capture behaviour inherited from
 * CaptureController.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.ui.component.Toolbar;
import com.elvoro.Atis.ui.control.capture.CaptureController;

public final class PlaybackToolbarController extends CaptureController
{
	PlaybackFragment fragment;
	private Toolbar toolbar;

	public PlaybackToolbarController(PlaybackFragment playbackfragment, Toolbar playbackToolbar)
	{
		fragment = playbackfragment;
		activity = fragment.getActivity();
		toolbar = playbackToolbar;
		splitController = fragment.getWindowGroup().getSplitController();
		// init() runs only after the inherited activity and splitController fields have been
		// filled in from the fragment.
		super.init();
		toolbar.addItemClickListener(new CapturePicMenuListener(this));
	}

	// lets the menu listener reach the inherited capture(boolean)
	void captureFrame()
	{
		capture(false);
	}
}
