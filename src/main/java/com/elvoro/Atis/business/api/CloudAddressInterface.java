/*
 * Contract for resolving regional servers by country and for looking up device addresses through
 * DDNS, an IP server or the push server; the device queries take the DeviceInfo to look up.
 */
package com.elvoro.Atis.business.api;

import com.elvoro.Atis.entity.DeviceInfo;

/**
 * Regional server addresses and device address lookups.
 */
public interface CloudAddressInterface {

	void setCountryId(int id);

	void setDdnsServer(String ddns);

	/**
	 * Results come back through the two fields of the output holder, not through the return value.
	 */
	boolean fetchServerAddresses(int countryId, ServerAddressHolder output);

	boolean queryDeviceStatus(DeviceInfo device);

	void loadServers();

	void setAlarmServer(String alarm);

	boolean queryDdnsDevice(DeviceInfo device);

	boolean ensureServersLoaded();

	boolean queryIpServerDevice(DeviceInfo device);

	boolean queryPushServer();

	String getDdnsServer();

	String getAlarmServer();

	void clearPushServer();

	String getPushServer();

	int getPushPort();

	boolean hasCountrySelected();

	int getCountryId();
}
