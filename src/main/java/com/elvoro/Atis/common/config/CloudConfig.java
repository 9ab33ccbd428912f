/*
 * Enum singleton holding the central server address read by getCenterServerAddress, plus a static,
 * mutable DDNS mode that starts as HIK_ONLINE_DDNS.
 */
package com.elvoro.Atis.common.config;

/**
 * Build settings of the cloud services.
 */
public enum CloudConfig
{
	INSTANCE;

	public static DdnsMode ddnsMode = DdnsMode.HIK_ONLINE_DDNS;

	// central server that maps a country to its regional servers (answered by the device SDK stand-in)
	private String centerServerAddress = "127.0.0.1";

	public String getCenterServerAddress()
	{
		return centerServerAddress;
	}
}
