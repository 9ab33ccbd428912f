/*
 * Links the country popup back to SelectCountryActivity. A reported code updates the service-area
 * text and the enter button. A confirmation then opens the main screen, passing on whether the
 * activity was started from a notification.
 */
package com.elvoro.Atis.ui.control.loading.country;

import com.elvoro.Atis.ui.control.loading.LoadingRouter;
import com.elvoro.Atis.ui.control.loading.country.region.RegionCatalog;
import com.elvoro.Atis.ui.control.loading.country.region.RegionGroup;
import com.elvoro.Atis.ui.control.loading.country.region.RegionItem;

final class CountryPickerListener implements CountrySelectListener {
    final SelectCountryActivity activity;

    CountryPickerListener(SelectCountryActivity activity)
    {
        this.activity = activity;
    }

    public final void onConfirm()
    {
        LoadingRouter.getInstance().startMainActivity(this.activity, this.activity.fromNotification);
    }

    public final void onCountrySelected(int countryCode)
    {
        // Stores the code on the activity first, because the lookups below and a later popup
        // opening both read it from there.
        this.activity.selectedCountryCode = countryCode;
        RegionGroup group = RegionCatalog.getInstance().findGroupByCode(this.activity.selectedCountryCode);
        RegionItem item = RegionCatalog.getInstance().findItem(group, this.activity.selectedCountryCode);
        // Shows the item name, then a comma, then the group name. For example, an item "North" in
        // group "Europe" gives "North,Europe".
        activity.serviceAreaTextView.setText(new StringBuilder(String.valueOf(item.getName())).append(",").append(group.getName()).toString());
        // The enter button is enabled only for a positive code. Codes that come through the
        // popup's dismiss listener are always positive, so they enable it.
        if (this.activity.selectedCountryCode > 0)
        {
            this.activity.enterButton.setEnabled(true);
            return;
        }
        else
            this.activity.enterButton.setEnabled(false);
    }
}
