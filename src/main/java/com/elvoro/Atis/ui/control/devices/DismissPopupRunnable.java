/*
 * Closes the registration-type popup when run; ConnectionTypeClickListener posts it to the
 * activity's handler after each click.
 */
package com.elvoro.Atis.ui.control.devices;

final class DismissPopupRunnable implements Runnable {

    final ConnectionTypeClickListener listener;

    DismissPopupRunnable(ConnectionTypeClickListener connectionTypeClickListener) {
        this.listener = connectionTypeClickListener;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        this.listener.activity.regTypePopup.dismiss();
    }
}
