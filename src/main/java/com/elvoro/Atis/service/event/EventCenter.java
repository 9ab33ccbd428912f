package com.elvoro.Atis.service.event;

import com.elvoro.Atis.manager.api.UpdateListener;

import java.util.ArrayList;

/**
 * App-wide events: listeners are told when something changed and re-read what they show.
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
		if (listener != null)
			listeners.add(listener);
	}

	public void notifyUpdate()
	{
		ArrayList<UpdateListener> copy;
		synchronized (this)
		{
			copy = new ArrayList<UpdateListener>(listeners);
		}
		for (UpdateListener listener : copy)
			listener.onUpdate();
	}
}
