/*
 * Dialog button handler that sends LocalDeviceInfoActivity back to its main screen through
 * navigateToMain, whichever button index it is attached to.
 */
package com.elvoro.Atis.ui.control.devices;

import android.content.DialogInterface;

final class DisconnectDialogClickListener implements DialogInterface.OnClickListener {
    final LocalDeviceInfoActivity activity;

    DisconnectDialogClickListener(LocalDeviceInfoActivity localDeviceInfoActivity) {
        this.activity = localDeviceInfoActivity;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.navigateToMain();
    }
}
