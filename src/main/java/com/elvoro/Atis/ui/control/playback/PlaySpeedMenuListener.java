/*
 * Registered on a toolbar; items of any other type are ignored.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.ui.component.OnToolbarItemClickListener;
import com.elvoro.Atis.ui.component.ToolbarItem;
import com.elvoro.Atis.ui.component.ToolbarItemType;

/**
 * 速度项打开或关闭回放速度面板.
 */
final class PlaySpeedMenuListener implements OnToolbarItemClickListener {

	final PlaybackFragment fragment;

	PlaySpeedMenuListener(PlaybackFragment owner) {
		fragment = owner;
	}

	@Override
	public final void onItemClick(ToolbarItem item) {
		if (item.getItemData().type == ToolbarItemType.PLAY_SPEED) {
			// The new state is the opposite of what the fragment reports, and the item's selected
			// look follows it, so the button stays in step with the panel.
			boolean show = !fragment.isPlaySpeedShown();
			item.setSelected(show);
			fragment.showPlaySpeed(show);
		}
	}
}
