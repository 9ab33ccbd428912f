package com.elvoro.Atis.manager.channel;

import java.util.HashMap;

/**
 * Per-device channel data, dropped when the device is removed.
 */
public final class ChannelDataManager
{
	private static final ChannelDataManager instance = new ChannelDataManager();
	private final HashMap<Long, Object> entries = new HashMap<Long, Object>();

	private ChannelDataManager()
	{
	}

	public static ChannelDataManager getInstance()
	{
		return instance;
	}

	public synchronized void removeDevice(long deviceId)
	{
		entries.remove(deviceId);
	}
}
