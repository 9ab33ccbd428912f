/*
 * Tells the device manager to stop Wi-Fi configuration; the countdown's finish step submits it to
 * the task executor.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import com.elvoro.Atis.device.SadpDeviceManager;

final class CancelConnectRunnable implements Runnable {

	final WiFiConfigActivity activity;
	
	CancelConnectRunnable(WiFiConfigActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		SadpDeviceManager.getInstance().stopConfig();
	}

}
