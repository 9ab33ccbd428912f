/*
 * Receives device replies and posts each to the config activity's handler as a ResultRunnable, so
 * checks and view updates run there.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import com.elvoro.Atis.device.wifi.ConnectCallback;
import com.elvoro.Atis.device.wifi.ConnectResult;

final class WiFiConnectCallback implements ConnectCallback {

	final WiFiConfigActivity activity;
	
	WiFiConnectCallback(WiFiConfigActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onResult(ConnectResult result) {
		activity.handler.post(new ResultRunnable(this, result));
	}

}
