package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;

import java.util.ArrayList;

/**
 * Device configurations with their channels, plus listeners for device and channel changes.
 */
public abstract interface DeviceConfigManager
{
  public abstract void addDeviceChangedListener(DeviceChangedListener paramDeviceChangedListener);

  public abstract DeviceInfo getConfigById(long paramLong);

  public abstract boolean deleteChannel(Channel paramChannel);

  public abstract boolean saveChannel(Channel paramChannel);

  public abstract boolean hasActiveConfig();

  public abstract boolean removeConfig(long paramLong);

  public abstract int getCount();

  public abstract void addChannelRemovedListener(ChannelRemovedListener paramChannelRemovedListener);

  public abstract boolean deleteChannelAndNotifyRemoved(Channel paramChannel);

  public abstract boolean canAddConfig(DeviceInfo paramDeviceInfo);

  /**
   * The flag chooses whether device-changed listeners are notified.
   */
  public abstract boolean updateConfig(DeviceInfo paramDeviceInfo, boolean paramBoolean);

  public abstract boolean deleteChannelAndNotifyChanged(Channel paramChannel);

  public abstract DeviceInfo getConfigBySerialNo(String paramString);

  public abstract ArrayList<DeviceInfo> getAllConfigs();

  public abstract void addChannelChangedListener(ChannelChangedListener paramChannelChangedListener);

  public abstract boolean addConfigIfValid(DeviceInfo paramDeviceInfo);

  /**
   * Returns only the configs that were stored; the rest are skipped.
   */
  public abstract ArrayList addConfigs(ArrayList paramArrayList);
}
