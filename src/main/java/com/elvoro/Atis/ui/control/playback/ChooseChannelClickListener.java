/*
 * The mode is fixed when the listener is made and is sent as the SINGLE_MODE extra. The result
 * returns to the fragment under request code REQUEST_CHANNELS.
 */
package com.elvoro.Atis.ui.control.playback;

import android.content.Intent;
import android.view.View;

/**
 * 打开通道选择: 多选为全部窗口, 单选为选中的窗口.
 */
final class ChooseChannelClickListener implements View.OnClickListener {

	final PlaybackFragment fragment;
	final boolean singleMode;

	ChooseChannelClickListener(PlaybackFragment owner, boolean single) {
		fragment = owner;
		singleMode = single;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), PlaybackChannelListActivity.class);
		intent.putExtra(PlaybackChannelListActivity.SINGLE_MODE, singleMode);
		fragment.startActivityForResult(intent, PlaybackFragment.REQUEST_CHANNELS);
	}
}
