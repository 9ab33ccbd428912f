package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.ChannelInfo;

import java.util.ArrayList;

/**
 * Channel collection with lookup and removal by name. Add and remove calls report success as a
 * boolean.
 */
public abstract interface ChannelRegistry
{
  public abstract boolean addChannels(ArrayList paramArrayList);

  public abstract boolean removeChannelByName(String paramString);

  public abstract boolean addChannel(ChannelInfo paramChannelInfo);

  public abstract ChannelInfo findChannelByName(String paramString);

  public abstract boolean hasChannels();

  public abstract boolean removeChannel(ChannelInfo paramChannelInfo);

  public abstract ArrayList getChannels();
}
