/*
 * Starts device configuration with the SSID and password saved by the Wi-Fi info step, then either
 * listens for replies or gives up.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import com.elvoro.Atis.device.SadpDeviceManager;

final class ConnectRunnable implements Runnable {

	final WiFiConfigActivity activity;
	
	ConnectRunnable(WiFiConfigActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		String ssid = WiFiSettings.getInstance().getSsid();
		String password = WiFiSettings.getInstance().getPassword();
		if (SadpDeviceManager.getInstance().startConfig(ssid, password)) {
			SadpDeviceManager.getInstance().setListener(activity.connectCallback);
		} else {
			// The stop runs on the activity's handler; ending the countdown early brings up the
			// failure view.
			activity.handler.post(new StopConnectRunnable(this));
		}
	}

}
