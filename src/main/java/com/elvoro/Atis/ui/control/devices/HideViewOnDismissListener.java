/*
 * Runs when a PopupWindow is dismissed and hides the activity's mask view. It is the counterpart
 * of ShowViewRunnable, which makes the same view visible.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.View;
import android.widget.PopupWindow;

final class HideViewOnDismissListener implements PopupWindow.OnDismissListener {

    final LocalDeviceInfoActivity activity;

    HideViewOnDismissListener(LocalDeviceInfoActivity localDeviceInfoActivity) {
        this.activity = localDeviceInfoActivity;
    }

    /** {@inheritDoc} */
    @Override
    public void onDismiss() {
        //将遮罩View隐藏
        this.activity.maskView.setVisibility(View.GONE);
    }
}
