/*
 * Responds to the activity's enter button by starting SaveCountryTask with the popup, whose
 * selected code is the one saved.
 */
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
        // Saves the chosen code in the background.
        new SaveCountryTask(this.activity.countryPopup).execute(new Void[]{null, null, null});
    }
}
