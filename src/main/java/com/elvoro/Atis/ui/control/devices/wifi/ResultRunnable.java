/*
 * Runs a device reply on the config activity's handler and accepts it only if its serial contains
 * the serial saved earlier.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.text.TextUtils;

import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.device.wifi.ConnectResult;
import com.elvoro.Atis.entity.DeviceInfo;

final class ResultRunnable implements Runnable {

	final WiFiConnectCallback callback;
	private final ConnectResult result;
	
	ResultRunnable(WiFiConnectCallback callback, ConnectResult result)
	{
		super();
		this.callback = callback;
		this.result = result;
	}
	
	@Override
	public final void run() {
		WiFiConfigActivity activity = callback.activity;
		// Containment, not equality: a reply serial of AB123456CD matches a saved 123456. Other
		// replies are ignored and the countdown keeps running.
		if ((null != result) && !TextUtils.isEmpty(result.serialNo) && result.serialNo.contains(WiFiSettings.getInstance().getSerialNumber())) {
			activity.deviceInfo = new DeviceInfo();
			activity.deviceInfo.registerMode = DeviceType.IP_DOMAIN;
			activity.deviceInfo.kind = 0;
			activity.deviceInfo.address = result.ipAddress;
			activity.deviceInfo.port = result.port;
			activity.deviceInfo.setSerialNo(result.serialNo);
			// Ending the countdown makes its finish step open the device info page with this
			// record.
			activity.stopConnecting();
		}
	}

}
