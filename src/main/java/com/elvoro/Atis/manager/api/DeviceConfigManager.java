/*
 * Contract for the store of device configs and their channels, implemented by the singleton
 * DeviceConfigManagerImpl. Callers look configs up by id or serial number, add them singly after
 * validation or in bulk, update or remove them, and save or delete channels. In that
 * implementation the three listener kinds are called only by the two AndNotify channel deletes and
 * by updateConfig when its flag is set.
 */
package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;

import java.util.ArrayList;

public abstract interface DeviceConfigManager
{
  public abstract void addDeviceChangedListener(DeviceChangedListener listener);

  public abstract DeviceInfo getConfigById(long id);

  public abstract boolean deleteChannel(Channel channel);

  public abstract boolean saveChannel(Channel channel);

  public abstract boolean hasActiveConfig();

  public abstract boolean removeConfig(long id);

  public abstract int getCount();

  public abstract void addChannelRemovedListener(ChannelRemovedListener listener);

  public abstract boolean deleteChannelAndNotifyRemoved(Channel channel);

  public abstract boolean canAddConfig(DeviceInfo device);

  public abstract boolean updateConfig(DeviceInfo device, boolean notifyListeners);

  public abstract boolean deleteChannelAndNotifyChanged(Channel channel);

  public abstract DeviceInfo getConfigBySerialNo(String serialNo);

  public abstract ArrayList<DeviceInfo> getAllConfigs();

  public abstract void addChannelChangedListener(ChannelChangedListener listener);

  public abstract boolean addConfigIfValid(DeviceInfo device);

  public abstract ArrayList addConfigs(ArrayList devices);
}
