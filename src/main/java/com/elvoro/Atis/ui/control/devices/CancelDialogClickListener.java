/*
 * Dialog button handler whose onClick is empty, so choosing this button leaves
 * LocalDeviceInfoActivity and its form untouched.
 */
package com.elvoro.Atis.ui.control.devices;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final LocalDeviceInfoActivity activity;

    CancelDialogClickListener(LocalDeviceInfoActivity localDeviceInfoActivity) {
        this.activity = localDeviceInfoActivity;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
