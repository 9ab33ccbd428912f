/*
 * Holds the serial number, network name and password collected across the setup steps in one
 * lazily created, process-wide instance. The serial and Wi-Fi screens write them, ConnectRunnable
 * reads the name and password, and ResultRunnable reads the serial to match replies.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

public final class WiFiSettings {

	private static WiFiSettings instance = null;
	
	public static synchronized WiFiSettings getInstance() {
		if (null == instance) {
			instance = new WiFiSettings();
		}
		return instance;
	}
	
	private String serialNumber = null;
	
	private String ssid = null;
	private String password = null;
	
	private WiFiSettings()
	{

	}
	
	public final void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}
	
	public final String getSerialNumber()
	{
		return this.serialNumber;
	}
	
	public final void setSsid(String ssid)
	{
		this.ssid = ssid;
	}
	
	public final String getSsid()
	{
		return this.ssid;
	}
	
	public final void setPassword(String password)
	{
		this.password = password;
	}
	
	public final String getPassword()
	{
		return this.password;
	}
	
}
