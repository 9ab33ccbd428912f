/*
 * Callback that DeviceConfigManagerImpl invokes with a Channel once deleteChannelAndNotifyRemoved
 * has deleted it.
 */
package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.channel.Channel;

public abstract interface ChannelRemovedListener
{
  public abstract void onChannelRemoved(Channel channel);
}
