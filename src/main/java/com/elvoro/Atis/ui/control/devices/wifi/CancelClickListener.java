/*
 * Closes the config screen on cancel, stopping the connect attempt first.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final WiFiConfigActivity activity;
	
	CancelClickListener(WiFiConfigActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Set before stopping so the countdown's finish step shows no result.
		activity.cancelled = true;
		activity.stopConnecting();
		activity.finish();
	}

}
