/*
 * Posted by showPopup 150 ms after opening, it makes the mask visible once the popup has appeared.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.view.View;

final class ShowMaskRunnable implements Runnable {
    final CountryPopup popup;

    ShowMaskRunnable(CountryPopup popup)
    {
        this.popup = popup;
    }

    public final void run()
    {
        this.popup.maskView.setVisibility(View.VISIBLE);
    }

}
