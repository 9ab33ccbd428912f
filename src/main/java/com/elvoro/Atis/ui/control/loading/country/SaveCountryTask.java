/*
 * Saves the popup's selected country off the UI thread. It shows a progress dialog first, and
 * afterwards closes it and calls the popup listener's onConfirm.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.ui.control.common.MessageUtil;

final class SaveCountryTask extends AsyncTask {
    final CountryPopup popup;
    private AlertDialog progressDialog = null;

    SaveCountryTask(CountryPopup popup)
    {
        super();
        this.popup = popup;
    }

    protected final Object doInBackground(Object[] params)
    {
        // Stores the code, then refreshes DDNS devices only when ensureServersLoaded reports
        // success. In either case the task goes on to confirm.
        CloudAddressManager.getInstance().setCountryId(this.popup.selectedCountryCode);
        if (CloudAddressManager.getInstance().ensureServersLoaded())
            DeviceLoginManager.getInstance().refreshDdnsDevices();
        return null;
    }

    protected final void onPostExecute(Object result)
    {
        // Relies on onPreExecute having created the dialog and on the activity having set the
        // popup's listener.
        this.progressDialog.dismiss();
        this.popup.listener.onConfirm();
    }

    protected final void onPreExecute()
    {
        this.progressDialog = MessageUtil.showProgressDialog(this.popup.context);
    }

}
