/*
 * Dismisses the country popup when its mask is tapped, so the normal dismiss handling runs.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {


    final CountryPopup popup;

    MaskClickListener(CountryPopup popup)
    {
        this.popup = popup;
    }

    public final void onClick(View v)
    {
        popup.popupWindow.dismiss();
    }
}
