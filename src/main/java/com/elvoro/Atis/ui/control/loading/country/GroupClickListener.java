/*
 * Makes the popup's list expand at most one group at a time, using the popup's expandedGroup field
 * to track the open group.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CountryPopup popup;

    GroupClickListener(CountryPopup popup)
    {
        this.popup = popup;
    }

    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // With no group open, the tapped group is expanded and scrolled to the top.
        if (-1 == this.popup.expandedGroup)
        {
            this.popup.listView.expandGroup(groupPosition);
            this.popup.listView.setSelectedGroup(groupPosition);
            this.popup.expandedGroup = groupPosition;
        }
        else if (groupPosition == this.popup.expandedGroup)
        {
            this.popup.listView.collapseGroup(this.popup.expandedGroup);
            this.popup.expandedGroup = -1;
        }
        else
        {
            this.popup.listView.collapseGroup(this.popup.expandedGroup);
            this.popup.listView.expandGroup(groupPosition);
            this.popup.listView.setSelectedGroup(groupPosition);
            this.popup.expandedGroup = groupPosition;
        }
        // Returning true stops the list's own expand and collapse from also running.
        return true;
    }

}
