package com.elvoro.Atis.manager.state;

import java.util.HashMap;

/**
 * Per-device channel states, dropped when the device is removed.
 */
public final class ChannelStateManager
{
	private static final ChannelStateManager instance = new ChannelStateManager();
	private final HashMap<Long, Object> entries = new HashMap<Long, Object>();

	private ChannelStateManager()
	{
	}

	public static ChannelStateManager getInstance()
	{
		return instance;
	}

	public synchronized void removeDevice(long deviceId)
	{
		entries.remove(deviceId);
	}
}
