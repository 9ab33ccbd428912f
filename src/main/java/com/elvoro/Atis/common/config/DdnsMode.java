/*
 * Three DDNS modes. Only CUSTOM_DDNS carries a server address, fixed in its constant; the others
 * return null from getServerAddress.
 */
package com.elvoro.Atis.common.config;

/**
 * Which DDNS service the build uses.
 */
public enum DdnsMode
{
	NO_DDNS(null),
	HIK_ONLINE_DDNS(null),
	CUSTOM_DDNS("127.0.0.1");

	private final String serverAddress;

	private DdnsMode(String serverAddress)
	{
		this.serverAddress = serverAddress;
	}

	/** The server of CUSTOM_DDNS; null for the other modes. */
	public String getServerAddress()
	{
		return serverAddress;
	}
}
