/*
 * Contract for a store of MemoryChannel objects: add one or many, remove by instance, name or id,
 * check membership, replace an entry and list them all. isReady and isEmpty report the store's
 * state; boolean results signal success.
 */
package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.MemoryChannel;

import java.util.ArrayList;

public abstract interface MemoryChannelStore
{
  public abstract int getChannelCount();

  public abstract boolean removeMemoryChannel(MemoryChannel channel);

  public abstract boolean removeChannelByName(String name);

  public abstract boolean addMemoryChannel(MemoryChannel channel);

  public abstract boolean addMemoryChannels(ArrayList channels);

  public abstract boolean isEmpty();

  public abstract boolean removeChannelById(long id);

  public abstract boolean isReady();

  public abstract boolean containsChannel(MemoryChannel channel);

  public abstract MemoryChannel replaceChannel(MemoryChannel channel);

  public abstract ArrayList getChannels();
}
