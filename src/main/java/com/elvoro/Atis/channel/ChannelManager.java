/*
 * A single instance created when the class loads; remove(deviceKey) has an empty body, so calling
 * it changes no state.
 */
package com.elvoro.Atis.channel;

/**
 * Per-device cache, dropped when the device's HTTP port changes. Nothing is cached per device yet.
 */
public final class ChannelManager
{
	private static final ChannelManager instance = new ChannelManager();

	private ChannelManager()
	{
	}

	public static ChannelManager getInstance()
	{
		return instance;
	}

	public void remove(String deviceKey)
	{
	}
}
