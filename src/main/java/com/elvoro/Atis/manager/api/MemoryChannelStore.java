package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.MemoryChannel;

import java.util.ArrayList;

/**
 * In-memory channel collection addressable by object, name or id. replaceChannel returns a
 * MemoryChannel rather than a success flag.
 */
public abstract interface MemoryChannelStore
{
  public abstract int getChannelCount();

  public abstract boolean removeMemoryChannel(MemoryChannel paramMemoryChannel);

  public abstract boolean removeChannelByName(String paramString);

  public abstract boolean addMemoryChannel(MemoryChannel paramMemoryChannel);

  public abstract boolean addMemoryChannels(ArrayList paramArrayList);

  public abstract boolean isEmpty();

  public abstract boolean removeChannelById(long paramLong);

  public abstract boolean isReady();

  public abstract boolean containsChannel(MemoryChannel paramMemoryChannel);

  public abstract MemoryChannel replaceChannel(MemoryChannel paramMemoryChannel);

  public abstract ArrayList getChannels();
}
