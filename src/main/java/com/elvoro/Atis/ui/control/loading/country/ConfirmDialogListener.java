/*
 * Responds to a dialog's confirm button by closing that dialog and running SwitchCountryTask for
 * the code it was built with.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.content.DialogInterface;

/**
 * Dialog button that starts switching to countryCode.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CountryPopup popup;
    private final int countryCode;

    public ConfirmDialogListener(CountryPopup popup, int countryCode)
    {
        this.popup = popup;
        this.countryCode = countryCode;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The task shows its own progress dialog in onPreExecute and ignores the three null
        // parameters.
        new SwitchCountryTask(this.popup, this.countryCode).execute(new Void[]{null, null, null});
    }
}
