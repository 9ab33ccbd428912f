/*
 * Feeds an ExpandableListView from a list of QualityGroup objects. Each group row shows the group
 * name and description, and each child row shows a QualityItem name with a radio image whose
 * selected state follows the item's isSelected flag. Every getter indexes straight into the shared
 * groups list, so that list and each group's children must not change without the list being told
 * to refresh.
 */
package com.elvoro.Atis.ui.control.liveview.quality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Atis.R;

import java.util.List;

/**
 * 分辨率等列表adapter
 */
public final class QualityListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Raw list: every element is cast to QualityGroup, and each group's children are cast to
	 * QualityItem when drawn, so any other element type throws ClassCastException.
	 */
	private List groups;// QualityGroup的集合
	private LayoutInflater inflater;

	/**
	 * Constructor For ExpandableListAdapter
	 * 
	 * @param groups
	 *            QualityGroup的集合
	 */
	public QualityListAdapter(Context context, List groups) {
		this.context = context;
		this.groups = groups;

		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((QualityGroup) this.groups.get(groupPosition)).children
				.get(childPosition);
	}

	/** child的id **/
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which is why hasStableIds returns false.
		return childPosition;
	}

	/** 显示在子item上的View **/
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View temView = convertView;
		// A recycled row is reused as is, so every field below is rebound each time and no text or
		// selection from an earlier child remains.
		if (temView == null) {
			temView = inflater.inflate(
					R.layout.quality_list_childitem_layout, null);
		}

		QualityGroup group = (QualityGroup) this.groups.get(groupPosition);
		QualityItem child = (QualityItem) group.children
				.get(childPosition);

		TextView tView = (TextView) temView
				.findViewById(R.id.quality_custom_list_left_textview);
		tView.setText(child.name);

		ImageView imgView = (ImageView) temView
				.findViewById(R.id.quality_custom_list_radio_imgaview);
		imgView.setSelected(child.isSelected);

		return temView;
	}

	/** 分组中得子元素总数 **/
	@Override
	public int getChildrenCount(int groupPosition) {
		return ((QualityGroup) this.groups.get(groupPosition)).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	/** 父group的总数 **/
	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/** 显示在“组”上的View **/
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View temView = convertView;
		if (temView == null) {
			temView = inflater.inflate(
					R.layout.quality_list_groupitem_layout, null);
		}

		QualityGroup group = (QualityGroup) this.groups.get(groupPosition);

		// 展开指示器
		ImageView expandImg = (ImageView) temView
				.findViewById(R.id.custom_quality_unfold_imageview);

		TextView dividerTextView = (TextView) temView
				.findViewById(R.id.custom_quality_list_group_divider);

		// The arrow image follows the expanded state, and the divider shows only under collapsed
		// groups.
		if (isExpanded) {
			expandImg.setBackgroundResource(R.drawable.list_put_open);
			dividerTextView.setVisibility(View.GONE);
		} else {
			expandImg.setBackgroundResource(R.drawable.list_put_away);
			dividerTextView.setVisibility(View.VISIBLE);
		}

		// The last group never shows a divider, even when collapsed; with 4 groups, position 3
		// always hides it.
		if (groupPosition == (this.groups.size() - 1)) {
			dividerTextView.setVisibility(View.GONE);
		}

		TextView leftTxtView = (TextView) temView
				.findViewById(R.id.quality_custom_list_left_textview);
		leftTxtView.setText(group.name + " ");

		TextView rightTxtView = (TextView) temView
				.findViewById(R.id.quality_custom_list_right_textview);
		rightTxtView.setText(group.description);

		return temView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/** 子item是否可以选中 **/
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on child rows reach the list's child click listener.
		return true;
	}

}
