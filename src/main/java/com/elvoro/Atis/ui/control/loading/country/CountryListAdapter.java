/*
 * Builds the rows of the country popup's two-level list from region groups and their items. Both
 * levels inflate the same row layout and differ only in background, arrow, name, check mark and
 * divider. Rows are recycled through convertView, so every method that builds a view sets each of
 * these parts itself. Without that, a reused group row could keep a child's hidden arrow, or a
 * child row could keep a group's divider. The list given to the constructor is held by reference,
 * and each position the adapter reports is an index into it.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.component.AlwaysMarqueeTextView;
import com.elvoro.Atis.ui.control.loading.country.region.RegionGroup;
import com.elvoro.Atis.ui.control.loading.country.region.RegionItem;

import java.util.ArrayList;

public final class CountryListAdapter extends BaseExpandableListAdapter {
    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private ArrayList groups = new ArrayList();
    private Context context = null;

    public CountryListAdapter(Context context, ArrayList groups) {
        this.context = context;
        this.groups = groups;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        RegionGroup group = (RegionGroup) this.groups.get(groupPosition);
        return group.getItems().get(childPosition);
    }

    public final long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, and hasStableIds returns false, so an ID says nothing once the
        // data changes.
        return childPosition;
    }

    public final View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null)
            view = LayoutInflater.from(this.context).inflate(
                    R.layout.config_country_selected_list_item, null);
        // Child rows get the common background colour, while group rows get white, so the two
        // levels can be told apart.
        view.setBackgroundResource(R.color.bg_common_color);
        RegionGroup group = (RegionGroup) this.groups.get(groupPosition);
        RegionItem item = (RegionItem) group.getItems().get(childPosition);

        ImageView unfoldImageView = (ImageView) view
                .findViewById(R.id.country_unfold_imageview);
        // Child rows keep their place for the arrow but hide it, which leaves the names aligned
        // with group names.
        unfoldImageView.setVisibility(View.INVISIBLE);

        TextView nameTextView = (TextView) view.findViewById(R.id.country_name_textview);
        nameTextView.setText(item.getName());

        ImageView selectedImageView = (ImageView) view.findViewById(R.id.country_selected_imageview);
        selectedImageView.setVisibility(View.VISIBLE);
        // The check mark is always visible on a child row. The item's selected flag switches its
        // selected state, so the drawable shows whichever state the catalog marks.
        selectedImageView.setSelected(item.isSelected());

        TextView dividing_line = (TextView) view
                .findViewById(R.id.channel_list_group_divider);
        // Child rows never show the divider.
        dividing_line.setVisibility(View.INVISIBLE);
        return view;
    }

    public final int getChildrenCount(int groupPosition) {
        RegionGroup group = (RegionGroup) this.groups.get(groupPosition);
        return group.getItems().size();
    }

    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null)
            view = LayoutInflater.from(this.context).inflate(
                    R.layout.config_country_selected_list_item, null);
        // Group rows take a white background and a visible arrow, which shows as open or put away
        // according to isExpanded.
        view.setBackgroundResource(R.color.bg_white);
        RegionGroup group = (RegionGroup) this.groups.get(groupPosition);

        ImageView unfoldImageView = (ImageView) view
                .findViewById(R.id.country_unfold_imageview);
        unfoldImageView.setVisibility(View.VISIBLE);
        if (isExpanded)
            unfoldImageView.setBackgroundResource(R.drawable.list_put_open);
        else
            unfoldImageView.setBackgroundResource(R.drawable.list_put_away);

        AlwaysMarqueeTextView nameTextView = (AlwaysMarqueeTextView) view
                .findViewById(R.id.country_name_textview);
        nameTextView.setText(group.getName());

        ImageView selectedImageView = (ImageView) view.findViewById(R.id.country_selected_imageview);
        // Groups cannot be selected themselves, so the check mark is hidden.
        selectedImageView.setVisibility(View.INVISIBLE);

        TextView dividing_line = (TextView) view
                .findViewById(R.id.channel_list_group_divider);
        // The divider shows only under a collapsed group. For example, an expanded group hides it
        // because its children follow directly.
        if (isExpanded)
            dividing_line.setVisibility(View.INVISIBLE);
        else
            dividing_line.setVisibility(View.VISIBLE);
        return view;
    }

    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int groupPosition,
            int childPosition) {
        // Keeps every child row enabled so that taps reach the list's child click listener.
        return true;
    }
}
