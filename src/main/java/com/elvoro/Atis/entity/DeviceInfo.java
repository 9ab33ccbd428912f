/*
 * Joins the fields persisted in a DeviceRow with state that exists only while the app runs: the
 * online flag, login session, handle and session lists, channel counts and the channel list.
 * loadFrom copies a row in and toRow builds one out, converting registerMode through DeviceType,
 * so only the row's fields survive a save. The class synchronizes nothing itself; loginLock and
 * handleLock are final monitors exposed for code outside it to lock on.
 */
package com.elvoro.Atis.entity;

import com.elvoro.Atis.common.constant.DeviceStatus;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.db.model.DeviceRow;
import com.elvoro.Atis.entity.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored device: what the user configured, plus the runtime login state.
 */
public final class DeviceInfo
{
	private long id;
	private String name = "";
	private String userName = "";
	private String password = "";
	private String serialNo = "";
	private boolean online;
	/**
	 * getChannelList returns this very list, so outside appends are seen by findChannel;
	 * setChannelList swaps in the caller's list without copying.
	 */
	private ArrayList<Channel> channelList = new ArrayList<Channel>();

	public DeviceType registerMode = DeviceType.IP_DOMAIN;
	// IP_DOMAIN: the typed address; DDNS and IPSERVER: the address resolved by the lookup
	public String address = "";
	public int port;
	// identity typed for DDNS or IP server
	public String deviceDomain = "";
	public String serverAddress = "";
	public int serverPort;
	public int httpPort;
	public int mediaPort;
	// 1 = alarm push on
	public int pushState;
	// -1 unknown, 0 not activated, 1 activated
	public int passwordState = -1;
	public DeviceStatus deviceStatus = DeviceStatus.NORMAL;
	public int regionId;
	// 0 local, 1 cloud-account device
	public int kind;

	// login session (runtime only)
	public int userId = -1;
	/**
	 * Changed only by increaseLoginCount, whose ++ is not atomic; callers on several threads must
	 * serialize it themselves.
	 */
	public int loginCount;
	public final Object loginLock = new Object();
	public final Object handleLock = new Object();
	/**
	 * Raw untyped lists that this class neither fills nor reads.
	 */
	public List handleList = new ArrayList();
	public List sessionList = new ArrayList();
	public int alarmOutCount;
	public int startChannel;
	public int analogChannelCount;
	public int ipChannelCount;
	public int startDChannel;
	public int zeroChannelCount;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getSerialNo()
	{
		return serialNo;
	}

	public void setSerialNo(String serialNo)
	{
		this.serialNo = serialNo;
	}

	public boolean isOnline()
	{
		return online;
	}

	public void setOnline(boolean online)
	{
		this.online = online;
	}

	public void increaseLoginCount()
	{
		loginCount++;
	}

	/** The live list: callers append to it. */
	public ArrayList<Channel> getChannelList()
	{
		return channelList;
	}

	public void setChannelList(ArrayList<Channel> channelList)
	{
		this.channelList = channelList;
	}

	public void addChannel(Channel channel)
	{
		channelList.add(channel);
	}

	/** The first channel with this number, or null. */
	public Channel findChannel(int channelNo)
	{
		// Linear scan in list order; if two channels share a number, the one added earlier always
		// wins.
		for (Channel channel : channelList)
		{
			if (channel.channelNo == channelNo)
				return channel;
		}
		return null;
	}

	/** Key of the per-device cache in channel.ChannelManager; independent of the ports. */
	public String getDeviceKey()
	{
		// A device not yet given an id keeps the default 0, so all such devices share the key "0".
		return String.valueOf(id);
	}

	/**
	 * Overwrites every persisted field, id and password included, but leaves online, the session
	 * fields, regionId, deviceStatus and the channel list as they were.
	 */
	public void loadFrom(DeviceRow row)
	{
		id = row.id;
		name = row.name;
		registerMode = DeviceType.fromValue(row.registerMode);
		address = row.address;
		port = row.port;
		deviceDomain = row.deviceDomain;
		serverAddress = row.serverAddress;
		serverPort = row.serverPort;
		userName = row.userName;
		password = row.password;
		serialNo = row.serialNo;
		pushState = row.pushState;
		mediaPort = row.mediaPort;
		kind = row.kind;
		passwordState = row.passwordState;
		httpPort = row.httpPort;
	}

	/**
	 * Builds a fresh row on each call; the strings are shared rather than copied, and runtime-only
	 * fields are not written.
	 */
	public DeviceRow toRow()
	{
		DeviceRow row = new DeviceRow();
		row.id = id;
		row.name = name;
		row.registerMode = registerMode.getValue();
		row.address = address;
		row.port = port;
		row.deviceDomain = deviceDomain;
		row.serverAddress = serverAddress;
		row.serverPort = serverPort;
		row.userName = userName;
		row.password = password;
		row.serialNo = serialNo;
		row.pushState = pushState;
		row.mediaPort = mediaPort;
		row.kind = kind;
		row.passwordState = passwordState;
		row.httpPort = httpPort;
		return row;
	}
}
