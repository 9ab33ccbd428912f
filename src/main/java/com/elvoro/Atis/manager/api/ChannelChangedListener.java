/*
 * Callback that DeviceConfigManagerImpl invokes with a Channel once deleteChannelAndNotifyChanged
 * has deleted it.
 */
package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.channel.Channel;

public abstract interface ChannelChangedListener
{
  public abstract void onChannelChanged(Channel channel);
}
