/*
 * Click handler that closes the given WifiQrActivity by calling finish on it.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

final class WifiQrBackClickListener implements View.OnClickListener {
	final WifiQrActivity activity;

	WifiQrBackClickListener(WifiQrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
