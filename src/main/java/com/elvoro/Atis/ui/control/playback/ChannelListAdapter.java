/*
 * Reads groups straight from the activity's channelGroups, so replacing that list and calling
 * notifyDataSetChanged is all a reload needs. Group and child rows use the same layout through
 * bind, with children indented by 40dp. Ids are plain positions and are reported as unstable, so
 * rows are not matched by id across reloads.
 */
package com.elvoro.Atis.ui.control.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.component.CheckBoxImageView;
import com.elvoro.Atis.ui.control.channel.ChannelBase;

/**
 * 设备分组及其通道, 每行带三态勾选框.
 */
final class ChannelListAdapter extends BaseExpandableListAdapter {

	final PlaybackChannelListActivity activity;

	ChannelListAdapter(PlaybackChannelListActivity owner) {
		activity = owner;
	}

	@Override
	public int getGroupCount() {
		return activity.channelGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).items.size();
	}

	@Override
	public ChannelBase getGroup(int groupPosition) {
		return (ChannelBase) activity.channelGroups.get(groupPosition);
	}

	@Override
	public ChannelBase getChild(int groupPosition, int childPosition) {
		return (ChannelBase) getGroup(groupPosition).items.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return bind(getGroup(groupPosition), convertView, parent, 0);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return bind(getChild(groupPosition, childPosition), convertView, parent, 40);
	}

	private View bind(ChannelBase node, View convertView, ViewGroup parent, int indentDp) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.playback_channel_list_item, parent, false);
		}
		// The indent is converted from dp to pixels; at density 2.0 a child row gets 80 px of left
		// padding and a group row 0. Padding is set on every bind because a recycled row can move
		// between group and child use.
		row.setPadding((int) (indentDp * activity.getResources().getDisplayMetrics().density), 0, 0, 0);
		((TextView) row.findViewById(R.id.channel_listitem_name_textview)).setText(node.name);
		CheckBoxImageView state = (CheckBoxImageView) row.findViewById(R.id.channel_listitem_state_imageview);
		// Checkbox type 0 means no child checked, 1 some and 2 all. The activity's checkGroup
		// receives this same numbering as the state before a click.
		state.setCheckBoxType(node.isUnchecked() ? 0 : (node.isPartChecked() ? 1 : 2));
		return row;
	}
}
