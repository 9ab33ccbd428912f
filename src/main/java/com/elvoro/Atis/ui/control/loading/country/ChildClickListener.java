/*
 * Handles a tap on a country row in the popup's expandable list so that exactly one catalog item
 * is marked selected. It records that item's code on the popup and redraws the list. It then
 * closes the popup, whose dismiss listener passes the code on.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.view.View;
import android.widget.ExpandableListView;

import com.elvoro.Atis.ui.control.loading.country.region.RegionCatalog;
import com.elvoro.Atis.ui.control.loading.country.region.RegionGroup;
import com.elvoro.Atis.ui.control.loading.country.region.RegionItem;

import java.util.Iterator;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final CountryPopup popup;

    ChildClickListener(CountryPopup popup)
    {
        this.popup = popup;
    }

    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // Clears the flag on every item in every group first, so a pick in one group cannot leave
        // an older pick in another group still checked.
        Iterator groupIterator = RegionCatalog.getInstance().getRegions().iterator();
        while (groupIterator.hasNext())
        {
            RegionGroup group = (RegionGroup)groupIterator.next();
            Iterator itemIterator = group.getItems().iterator();
            while (itemIterator.hasNext())
            {
                RegionItem item = (RegionItem)itemIterator.next();
                item.setSelected(false);
            }
        }
        // The adapter's positions index straight into the catalog list, so both must hold the same
        // groups in the same order.
        RegionGroup group = (RegionGroup)RegionCatalog.getInstance().getRegions().get(groupPosition);
        RegionItem item = (RegionItem)group.getItems().get(childPosition);
        item.setSelected(true);
        this.popup.selectedCountryCode = item.getCode();
        this.popup.adapter.notifyDataSetChanged();
        this.popup.popupWindow.dismiss();
        // Returning true tells the list that the click was handled.
        return true;
    }

}
