package com.elvoro.Atis.ui.control.loading.country;

import android.view.View;

final class EnterClickListener implements View.OnClickListener {
    final SelectCountryActivity activity;

    EnterClickListener(SelectCountryActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        // Saves the chosen code in the background. The byte only selects the package-private
        // constructor.
        new SaveCountryTask(this.activity.countryPopup, (byte)0).execute(new Void[]{(Void)null, (Void)null, (Void)null});
    }
}
