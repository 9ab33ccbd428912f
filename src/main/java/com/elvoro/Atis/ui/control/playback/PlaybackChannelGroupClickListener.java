/*
 * Handles taps on group rows of the playback channel list. A DeviceChannelGroup of type 1 acts as
 * a checkable row: its checkbox icon follows the group's check state, and the group is then
 * checked as a whole or, in single mode, its first child is selected. Other groups expand and
 * collapse, and activity.expandedGroup holds the open position, or -1 when none is open.
 */
package com.elvoro.Atis.ui.control.playback;

import android.view.View;
import android.widget.ExpandableListView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.component.CheckBoxImageView;
import com.elvoro.Atis.ui.control.channel.ChannelBase;
import com.elvoro.Atis.ui.control.channel.DeviceChannelGroup;

final class PlaybackChannelGroupClickListener
	implements android.widget.ExpandableListView.OnGroupClickListener
{

	final PlaybackChannelListActivity activity;

	PlaybackChannelGroupClickListener(final PlaybackChannelListActivity playbackchannellistactivity)
	{
		activity = playbackchannellistactivity;
	}

	public final boolean onGroupClick(final ExpandableListView parent, final View view, final int groupPosition, final long id)
	{
		if (((ChannelBase)activity.channelGroups.get(groupPosition)).getType() == 1 && (activity.channelGroups.get(groupPosition) instanceof DeviceChannelGroup))
		{
			ChannelBase channelbase = (ChannelBase)activity.channelGroups.get(groupPosition);
			CheckBoxImageView checkboximageview = (CheckBoxImageView)view.findViewById(R.id.channel_listitem_state_imageview);
			if (channelbase.isUnchecked())
				checkboximageview.setCheckBoxType(0);
			else
			if (channelbase.isPartChecked())
				checkboximageview.setCheckBoxType(1);
			else
				checkboximageview.setCheckBoxType(2);
			// checkGroup is given the icon type that was just set, so the icon must be updated
			// first.
			if (!activity.singleMode)
				activity.checkGroup(true, groupPosition, checkboximageview.getCheckBoxType());
			else
				PlaybackChannelListActivity.selectSingleChannel(activity, groupPosition, 0);
		} else
		if (-1 == activity.expandedGroup)
		{
			activity.listView.expandGroup(groupPosition);
			activity.listView.setSelectedGroup(groupPosition);
			activity.expandedGroup = groupPosition;
		} else
		if (groupPosition == activity.expandedGroup)
		{
			activity.listView.collapseGroup(activity.expandedGroup);
			activity.expandedGroup = -1;
		} else
		{
			// Opening another group closes the current one first: with group 2 open, tapping group
			// 5 collapses 2, expands 5 and stores 5.
			activity.listView.collapseGroup(activity.expandedGroup);
			activity.listView.expandGroup(groupPosition);
			activity.listView.setSelectedGroup(groupPosition);
			activity.expandedGroup = groupPosition;
		}
		// Returning true stops the list view's own expand handling, so this listener alone decides
		// what opens.
		return true;
	}
}
