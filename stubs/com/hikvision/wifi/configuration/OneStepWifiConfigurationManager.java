package com.hikvision.wifi.configuration;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.netsdk.SimulatedDevices;

/**
 * Stand-in for the one-step Wi-Fi configuration library: sending a network name and password
 * makes the simulated devices set up for that network join it (SimulatedDevices.Device.wifi).
 */
public final class OneStepWifiConfigurationManager {

	public OneStepWifiConfigurationManager(Context context, String localIp) {
	}

	/** 2 = sending started; -1 without a network name. */
	public int startConfig(String ssid, String password, int packetInterval, int waitTime) {
		if (TextUtils.isEmpty(ssid)) {
			return -1;
		}
		SimulatedDevices.join(ssid, password == null ? "" : password);
		return 2;
	}

	public int stopConfig() {
		return 0;
	}
}
