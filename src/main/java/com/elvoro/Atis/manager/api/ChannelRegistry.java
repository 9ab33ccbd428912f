/*
 * Contract for a collection of ChannelInfo entries: adding singly or in bulk, finding or removing
 * by name or instance, checking for any entries and listing them, with success reported as a
 * boolean.
 */
package com.elvoro.Atis.manager.api;

import com.elvoro.Atis.entity.ChannelInfo;

import java.util.ArrayList;

public abstract interface ChannelRegistry
{
  public abstract boolean addChannels(ArrayList channels);

  public abstract boolean removeChannelByName(String name);

  public abstract boolean addChannel(ChannelInfo channel);

  public abstract ChannelInfo findChannelByName(String name);

  public abstract boolean hasChannels();

  public abstract boolean removeChannel(ChannelInfo channel);

  public abstract ArrayList getChannels();
}
