package com.elvoro.Atis.ui.control.playback;

import android.view.View;
import android.widget.ExpandableListView;

final class PlaybackChannelChildClickListener
	implements android.widget.ExpandableListView.OnChildClickListener
{

	final PlaybackChannelListActivity activity;

	PlaybackChannelChildClickListener(final PlaybackChannelListActivity playbackchannellistactivity)
	{
		activity = playbackchannellistactivity;
	}

	public final boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l)
	{
		if (activity.singleMode)
			PlaybackChannelListActivity.selectSingleChannel(activity, i, j);
		else
			PlaybackChannelListActivity.toggleChannel(activity, i, j);
		// Returning false leaves the click marked unhandled, so the list's default child handling
		// still runs.
		return false;
	}
}
