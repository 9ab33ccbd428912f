/*
 * Handles clicks on the capture-picture toolbar item: it refreshes the owner's selected window
 * from the fragment and captures a frame only while that window is playing or paused.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.ui.component.OnToolbarItemClickListener;
import com.elvoro.Atis.ui.component.ToolbarItem;
import com.elvoro.Atis.ui.component.ToolbarItemType;
import com.elvoro.Atis.ui.control.liveview.PlayState;

final class CapturePicMenuListener implements OnToolbarItemClickListener
{
	final PlaybackToolbarController owner;

	CapturePicMenuListener(final PlaybackToolbarController playbacktoolbarcontroller)
	{
		owner = playbacktoolbarcontroller;
	}

	@Override
	public final void onItemClick(ToolbarItem item)
	{
		// Several controllers add listeners to the same toolbar, so each listener acts only on its
		// own item type.
		if (item.getItemData().type == ToolbarItemType.CAPTURE_PIC)
		{
			owner.selectedWindow = owner.fragment.getSelectedWindow();
			if (owner.selectedWindow != null)
				if (PlayState.PLAYING == owner.selectedWindow.getState() || PlayState.PAUSE == owner.selectedWindow.getState())
					owner.captureFrame();
		}
	}
}
