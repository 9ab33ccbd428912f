/*
 * Three ways to reach a device, each with a stored code and a display name.
 */
package com.elvoro.Atis.common.constant;

/**
 * How a device is reached. getValue() is the code scanned and stored.
 */
public enum DeviceType
{
	IP_DOMAIN(0, "IP/Domain"),
	IPSERVER(2, "IP Server"),
	DDNS(3, "HiDDNS");

	private final int value;
	private final String name;

	private DeviceType(int value, String name)
	{
		this.value = value;
		this.name = name;
	}

	public int getValue()
	{
		return value;
	}

	/** Display text; each type has its own. */
	public String getName()
	{
		return name;
	}

	/** Never null: an unknown value gives IP_DOMAIN. */
	public static DeviceType fromValue(int value)
	{
		// Linear search by code: 2 gives IPSERVER, while 1 or any other unknown code falls back to
		// IP_DOMAIN.
		for (DeviceType type : values())
		{
			if (type.value == value)
				return type;
		}
		return IP_DOMAIN;
	}
}
