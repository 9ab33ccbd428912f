/*
 * Eager singleton; removeDevice has an empty body, so it keeps no per-device state and leaves
 * everything unchanged for any id.
 */
package com.elvoro.Atis.manager.state;

/**
 * Per-device channel states, dropped when the device is removed. Nothing is held per device yet.
 */
public final class ChannelStateManager
{
	private static final ChannelStateManager instance = new ChannelStateManager();

	private ChannelStateManager()
	{
	}

	public static ChannelStateManager getInstance()
	{
		return instance;
	}

	public void removeDevice(long deviceId)
	{
	}
}
