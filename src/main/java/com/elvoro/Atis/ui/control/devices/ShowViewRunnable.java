/*
 * Makes the activity's mask view visible when run; HideViewOnDismissListener hides the same view
 * again when a popup is dismissed.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.View;

final class ShowViewRunnable implements Runnable {

    final LocalDeviceInfoActivity activity;

    ShowViewRunnable(LocalDeviceInfoActivity localDeviceInfoActivity) {
        this.activity = localDeviceInfoActivity;
    }

    @Override
    public void run() {
        this.activity.maskView.setVisibility(View.VISIBLE);
    }
}
