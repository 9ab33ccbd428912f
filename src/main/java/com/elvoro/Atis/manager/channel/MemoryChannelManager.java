/*
 * Singleton holding the live-view choice; both methods copy the list under the instance lock, so
 * the holder and its callers never share an ArrayList.
 */
package com.elvoro.Atis.manager.channel;

import com.elvoro.Atis.entity.MemoryChannel;

import java.util.ArrayList;

/**
 * The channels chosen for the next live view.
 */
public final class MemoryChannelManager
{
	private static final MemoryChannelManager instance = new MemoryChannelManager();
	private ArrayList<MemoryChannel> channels = new ArrayList<MemoryChannel>();

	private MemoryChannelManager()
	{
	}

	public static MemoryChannelManager getInstance()
	{
		return instance;
	}

	/** Replaces the held channels. */
	public synchronized void setChannels(ArrayList<MemoryChannel> list)
	{
		// A null list throws NullPointerException from the ArrayList copy constructor, leaving the
		// previous choice in place.
		channels = new ArrayList<MemoryChannel>(list);
	}

	/** A copy of the held channels. */
	public synchronized ArrayList<MemoryChannel> getChannels()
	{
		return new ArrayList<MemoryChannel>(channels);
	}
}
