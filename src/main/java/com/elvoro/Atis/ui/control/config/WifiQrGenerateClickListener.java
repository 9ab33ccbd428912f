/*
 * Click handler that asks the given WifiQrActivity to rebuild and show its QR code from the
 * current input.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

final class WifiQrGenerateClickListener implements View.OnClickListener {
	final WifiQrActivity activity;

	WifiQrGenerateClickListener(WifiQrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.showQrCode();
	}
}
