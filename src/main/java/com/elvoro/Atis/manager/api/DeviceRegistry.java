/*
 * Contract for a registry of CloudAlarmMessage entries, with removal by serial or by message,
 * clearing, counting and listing, plus an addDevice overload taking a StatusListener and
 * registration of UpdateListener callbacks.
 */
package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.CloudAlarmMessage;

import java.util.LinkedList;

public abstract interface DeviceRegistry
{
  public abstract void addDevice(StatusListener listener);

  public abstract void removeDeviceByName(String serial);

  public abstract boolean addDevice(CloudAlarmMessage message);

  public abstract void clearDevices();

  public abstract int getDeviceCount();

  public abstract void addUpdateListener(UpdateListener listener);

  public abstract boolean removeDevice(CloudAlarmMessage message);

  public abstract LinkedList getDevices();
}
