/*
 * Serves two roles: persisted settings, which toSetting copies into a ChannelSetting row, and
 * runtime record-search state (stopped flag, records, time window) that never reaches the row.
 * PlaybackManager sets stopped to end a search from another point in the app, and volatile makes
 * that write visible to a thread already reading it.
 */
package com.elvoro.Atis.entity.channel;

import com.elvoro.Atis.db.model.ChannelSetting;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * A channel of a device, with its stored settings and the state of a record search.
 */
public final class Channel
{
	// row id in the channels table, 0 = not stored yet
	public long id;
	public long deviceId;
	public int channelNo;
	public String name = "";
	// 0 IP, 1 analog, 3 zero channel
	public int channelType;
	public boolean enabled;
	public int streamType;
	public int displayOrder;
	public boolean useChannelName;
	/**
	 * Starts at 1 and is not copied by toSetting, so it lives only in the runtime object.
	 */
	private int playbackFlag = 1;

	// record search (runtime)
	public volatile boolean stopped;
	public List records = new LinkedList();
	private Calendar startTime;
	private Calendar endTime;

	public Channel()
	{
	}

	/**
	 * Leaves id at 0, so the channel counts as not stored until an id is assigned.
	 */
	public Channel(long deviceId, String name, int channelType, int channelNo, boolean enabled)
	{
		this.deviceId = deviceId;
		this.name = name;
		this.channelType = channelType;
		this.channelNo = channelNo;
		this.enabled = enabled;
	}

	public int getChannelNo()
	{
		return channelNo;
	}

	public void setPlaybackFlag(int playbackFlag)
	{
		this.playbackFlag = playbackFlag;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setRecords(LinkedList records)
	{
		this.records = records;
	}

	public void setStartTime(Calendar startTime)
	{
		this.startTime = startTime;
	}

	public Calendar getStartTime()
	{
		return startTime;
	}

	public void setEndTime(Calendar endTime)
	{
		this.endTime = endTime;
	}

	public Calendar getEndTime()
	{
		return endTime;
	}

	/**
	 * useChannelName, playbackFlag and the search fields have no column here and are dropped.
	 */
	public ChannelSetting toSetting()
	{
		ChannelSetting setting = new ChannelSetting();
		setting.id = id;
		setting.deviceId = deviceId;
		setting.channelNo = channelNo;
		setting.name = name;
		setting.type = channelType;
		setting.enabled = enabled;
		setting.streamType = streamType;
		setting.displayOrder = displayOrder;
		return setting;
	}
}
