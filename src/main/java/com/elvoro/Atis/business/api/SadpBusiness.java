/*
 * Contract for sending Wi-Fi credentials to new devices between startConfig and stopConfig,
 * reporting joined devices to one ConnectCallback, and checking serial numbers.
 */
package com.elvoro.Atis.business.api;

import android.content.Context;

import com.elvoro.Atis.device.wifi.ConnectCallback;

/**
 * Wi-Fi configuration of new devices and discovery of the devices that joined.
 */
public interface SadpBusiness {

	void init(Context context);

	void stopConfig();

	boolean startConfig(String ssid, String password);

	void setListener(ConnectCallback callback);

	boolean isValidSerialNo(String aSerialNo);
}
