/*
 * Routes a tap on a channel row of the playback channel list. In single mode the tapped channel is
 * selected on its own; otherwise its selection is toggled.
 */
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

	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
	{
		if (activity.singleMode)
			PlaybackChannelListActivity.selectSingleChannel(activity, groupPosition, childPosition);
		else
			PlaybackChannelListActivity.toggleChannel(activity, groupPosition, childPosition);
		// Returning false leaves the click to the list view's default handling as well.
		return false;
	}
}
