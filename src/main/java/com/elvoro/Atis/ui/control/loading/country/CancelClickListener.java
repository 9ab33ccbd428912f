/*
 * Closes the country popup when its cancel button is tapped, which then runs the popup's dismiss
 * listener to remove the mask.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final CountryPopup popup;

    CancelClickListener(CountryPopup popup)
    {
        this.popup = popup;
    }

    public final void onClick(View v)
    {
        popup.popupWindow.dismiss();
    }
}
