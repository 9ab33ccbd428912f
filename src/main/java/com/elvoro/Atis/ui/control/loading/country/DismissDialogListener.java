/*
 * Closes the dialog it belongs to and does nothing more, so no country switch starts.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    final CountryPopup popup;

    public DismissDialogListener(CountryPopup popup)
    {
        this.popup = popup;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
