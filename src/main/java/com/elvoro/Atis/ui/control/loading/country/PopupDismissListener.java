/*
 * Runs whenever the popup closes, whether by cancel, mask, an outside touch or a child pick.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CountryPopup popup;

    PopupDismissListener(CountryPopup popup)
    {
        this.popup = popup;
    }

    public final void onDismiss()
    {
        // Always removes the mask that showPopup added, keeping the add and remove paired.
        this.popup.parentView.removeView(this.popup.maskView);
        // A cancel after an earlier pick still reports that earlier positive code again. A code of
        // 0 or -1 is never reported.
        if ((null != this.popup.listener) && (0 < this.popup.selectedCountryCode))
        {
            this.popup.listener.onCountrySelected(this.popup.selectedCountryCode);
            return;
        }
        else
            return;
    }
}
