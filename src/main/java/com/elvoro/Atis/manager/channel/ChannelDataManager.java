/*
 * Eager singleton; removeDevice has an empty body, so it changes no state for any id, known or
 * unknown.
 */
package com.elvoro.Atis.manager.channel;

/**
 * Per-device channel data, dropped when the device is removed. Nothing is held per device yet.
 */
public final class ChannelDataManager
{
	private static final ChannelDataManager instance = new ChannelDataManager();

	private ChannelDataManager()
	{
	}

	public static ChannelDataManager getInstance()
	{
		return instance;
	}

	public void removeDevice(long deviceId)
	{
	}
}
