/*
 * Singleton registry of UpdateListener objects; addListener appends under the instance lock,
 * duplicates included, and this class never removes or calls them.
 */
package com.elvoro.Atis.service.event;

import com.elvoro.Atis.manager.api.UpdateListener;

import java.util.ArrayList;

/**
 * App-wide update listeners.
 */
public final class EventCenter
{
	private static final EventCenter instance = new EventCenter();
	private final ArrayList<UpdateListener> listeners = new ArrayList<UpdateListener>();

	private EventCenter()
	{
	}

	public static EventCenter getInstance()
	{
		return instance;
	}

	public synchronized void addListener(UpdateListener listener)
	{
		listeners.add(listener);
	}
}
