/*
 * Plain persisted channel record; Channel.toSetting fills it, storing channelType in the type
 * field.
 */
package com.elvoro.Atis.db.model;

/**
 * One row of the channels table. id 0 = not stored yet.
 */
public final class ChannelSetting
{
	public long id;
	public long deviceId;
	public int channelNo;
	public String name = "";
	public int type;
	public boolean enabled;
	public int streamType;
	public int displayOrder;
}
