/*
 * Opens the country popup when the service-area row is tapped, passing in the activity's current
 * code so that it shows as checked.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.view.View;

final class ServiceAreaClickListener implements View.OnClickListener {
    final SelectCountryActivity activity;

    ServiceAreaClickListener(SelectCountryActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        this.activity.countryPopup.showPopup(this.activity.selectedCountryCode);
    }
}
