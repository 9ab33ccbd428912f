package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.CloudAlarmMessage;

import java.util.LinkedList;

/**
 * Holds devices and listeners. The CloudAlarmMessage overloads of add and remove report success as
 * a boolean.
 */
public abstract interface DeviceRegistry
{
  public abstract void addDevice(StatusListener paramStatusListener);

  public abstract void removeDeviceByName(String paramString);

  public abstract boolean addDevice(CloudAlarmMessage paramCloudAlarmMessage);

  public abstract void clearDevices();

  public abstract int getDeviceCount();

  public abstract void addUpdateListener(UpdateListener paramUpdateListener);

  public abstract boolean removeDevice(CloudAlarmMessage paramCloudAlarmMessage);

  public abstract LinkedList getDevices();
}
