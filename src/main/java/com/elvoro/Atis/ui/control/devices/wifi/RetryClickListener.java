/*
 * Try-again button handler; it restarts the connect attempt, resetting the views and the 60-second
 * countdown.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final WiFiConfigActivity activity;
	
	RetryClickListener(WiFiConfigActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startConnecting();
	}

}
