/*
 * Callback that receives the DeviceInfo after updateConfig saves it with notification enabled.
 */
package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.DeviceInfo;

public abstract interface DeviceChangedListener
{
  public abstract void onDeviceChanged(DeviceInfo device);
}
