/*
 * Holds a device serial and key fixed at construction, plus public connection fields the caller
 * fills in afterwards.
 */
package com.elvoro.Atis.entity;

/**
 * A camera of a cloud-account device, as the cloud record search reaches it.
 */
public final class ChannelInfo
{
	public String operationCode;
	public String serverIp;
	public int serverPort;
	public int encryptType;
	/**
	 * Set only by the constructor; no setter exists.
	 */
	private String deviceSerial;
	private String key;

	public ChannelInfo(String deviceSerial, String key)
	{
		this.deviceSerial = deviceSerial;
		this.key = key;
	}

	public String getDeviceSerial()
	{
		return deviceSerial;
	}

	public String getKey()
	{
		return key;
	}
}
