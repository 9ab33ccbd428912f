package com.elvoro.Atis.channel;

import java.util.HashMap;

/**
 * In-memory entries cached per device key; an entry is dropped when the device's HTTP port changes.
 */
public final class ChannelManager
{
	private static final ChannelManager instance = new ChannelManager();
	private final HashMap<String, Object> cache = new HashMap<String, Object>();

	private ChannelManager()
	{
	}

	public static ChannelManager getInstance()
	{
		return instance;
	}

	public synchronized void remove(String deviceKey)
	{
		cache.remove(deviceKey);
	}
}
