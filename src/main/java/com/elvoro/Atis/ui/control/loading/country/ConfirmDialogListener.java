package com.elvoro.Atis.ui.control.loading.country;

import android.content.DialogInterface;

/**
 * Dialog button that starts switching to countryIndex.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CountryPopup popup;
    private final int countryIndex;

    public ConfirmDialogListener(CountryPopup popup, int countryIndex)
    {
        this.popup = popup;
        this.countryIndex = countryIndex;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // This dialog closes before the task opens its own progress dialog.
        dialog.dismiss();
        new SwitchCountryTask(this.popup, this.countryIndex).execute(new Void[]{(Void)null, (Void)null, (Void)null});
    }
}
