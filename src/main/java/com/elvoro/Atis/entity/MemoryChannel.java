/*
 * Immutable after construction because all six fields are final, so changing the choice means
 * building a new instance; MemoryChannelManager holds lists of them.
 */
package com.elvoro.Atis.entity;

/**
 * A channel chosen for the next live view, with the window it goes to.
 */
public final class MemoryChannel
{
	public final long id;
	public final long deviceId;
	public final String name;
	public final int channelNo;
	public final int channelType;
	public final int windowIndex;

	public MemoryChannel(long id, long deviceId, String name, int channelNo, int channelType, int windowIndex)
	{
		this.id = id;
		this.deviceId = deviceId;
		this.name = name;
		this.channelNo = channelNo;
		this.channelType = channelType;
		this.windowIndex = windowIndex;
	}
}
