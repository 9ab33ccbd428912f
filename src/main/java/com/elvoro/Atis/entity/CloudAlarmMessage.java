/*
 * Plain getter and setter bean for one pushed alarm; AlarmNotifier keeps these in its unread list
 * and removes them singly or by device serial.
 */
package com.elvoro.Atis.entity;

/**
 * An alarm pushed by the cloud for one channel of a device.
 */
public final class CloudAlarmMessage
{
	/**
	 * Text type of the alarm, held beside the numeric typeIndex; neither value is checked against
	 * the other.
	 */
	private String messageType;
	private int typeIndex;
	/**
	 * AlarmNotifier.removeDeviceByName compares its argument to this value with equals, so a
	 * message whose serial stays null is never dropped by that call.
	 */
	private String deviceSerial;
	private String deviceName;
	// 1 = cloud-account device
	private int deviceKind;
	private int channelNo;
	private int channelIndex;
	private String channelName;
	private String version;
	/**
	 * Both times are plain longs with no conversion here, stored separately, so one may be set
	 * without the other.
	 */
	private long deviceTime;
	private long appTime;

	public String getMessageType()
	{
		return messageType;
	}

	public void setMessageType(String messageType)
	{
		this.messageType = messageType;
	}

	public int getTypeIndex()
	{
		return typeIndex;
	}

	public void setTypeIndex(int typeIndex)
	{
		this.typeIndex = typeIndex;
	}

	public String getDeviceSerial()
	{
		return deviceSerial;
	}

	public void setDeviceSerial(String deviceSerial)
	{
		this.deviceSerial = deviceSerial;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public int getDeviceKind()
	{
		return deviceKind;
	}

	public void setDeviceKind(int deviceKind)
	{
		this.deviceKind = deviceKind;
	}

	public int getChannelNo()
	{
		return channelNo;
	}

	public void setChannelNo(int channelNo)
	{
		this.channelNo = channelNo;
	}

	public void setChannelIndex(int channelIndex)
	{
		this.channelIndex = channelIndex;
	}

	public String getChannelName()
	{
		return channelName;
	}

	public void setChannelName(String channelName)
	{
		this.channelName = channelName;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public long getDeviceTime()
	{
		return deviceTime;
	}

	public void setDeviceTime(long deviceTime)
	{
		this.deviceTime = deviceTime;
	}

	public long getAppTime()
	{
		return appTime;
	}

	public void setAppTime(long appTime)
	{
		this.appTime = appTime;
	}
}
