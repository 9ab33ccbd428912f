/*
 * Process-wide singleton holding unread cloud alarms in arrival order, registered as a
 * DeviceRegistry, so its add, remove and count methods carry device-style names. Each change to
 * the list is made under the instance lock. Listeners are then called outside the lock from copies
 * of both listener lists, so a listener may register others or call back in without a
 * ConcurrentModificationException. Update listeners always run before status listeners.
 */
package com.elvoro.Atis.manager.alarm;

import com.elvoro.Atis.entity.CloudAlarmMessage;
import com.elvoro.Atis.manager.api.DeviceRegistry;
import com.elvoro.Atis.manager.api.StatusListener;
import com.elvoro.Atis.manager.api.UpdateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The unread cloud alarms. Every change tells the update listeners, which re-read the count.
 */
public final class AlarmNotifier
	implements DeviceRegistry
{
	private static final AlarmNotifier instance = new AlarmNotifier();
	private final LinkedList<CloudAlarmMessage> messages = new LinkedList<CloudAlarmMessage>();
	private final ArrayList<UpdateListener> updateListeners = new ArrayList<UpdateListener>();
	private final ArrayList<StatusListener> statusListeners = new ArrayList<StatusListener>();

	private AlarmNotifier()
	{
	}

	public static AlarmNotifier getInstance()
	{
		return instance;
	}

	private void notifyUpdated()
	{
		ArrayList<UpdateListener> copy;
		ArrayList<StatusListener> statusCopy;
		synchronized (this)
		{
			copy = new ArrayList<UpdateListener>(updateListeners);
			statusCopy = new ArrayList<StatusListener>(statusListeners);
		}
		for (UpdateListener listener : copy)
			listener.onUpdate();
		for (StatusListener listener : statusCopy)
			listener.onStatusChanged();
	}

	/**
	 * Despite the name, this only registers a status listener; it adds no message.
	 */
	public synchronized void addDevice(StatusListener listener)
	{
		statusListeners.add(listener);
	}

	public synchronized void addUpdateListener(UpdateListener listener)
	{
		updateListeners.add(listener);
	}

	/**
	 * Always returns true; duplicates are kept, so the same message added twice counts twice.
	 */
	public boolean addDevice(CloudAlarmMessage message)
	{
		synchronized (this)
		{
			messages.add(message);
		}
		notifyUpdated();
		return true;
	}

	/** Drops the messages of the device with this serial. */
	public void removeDeviceByName(String serial)
	{
		// A null serial throws NullPointerException at equals; listeners hear only when something
		// was removed.
		boolean removed = false;
		synchronized (this)
		{
			Iterator<CloudAlarmMessage> iterator = messages.iterator();
			while (iterator.hasNext())
			{
				if (serial.equals(iterator.next().getDeviceSerial()))
				{
					iterator.remove();
					removed = true;
				}
			}
		}
		if (removed)
			notifyUpdated();
	}

	/**
	 * Removes only the first matching element; CloudAlarmMessage does not override equals, so
	 * identity decides the match.
	 */
	public boolean removeDevice(CloudAlarmMessage message)
	{
		boolean removed;
		synchronized (this)
		{
			removed = messages.remove(message);
		}
		if (removed)
			notifyUpdated();
		return removed;
	}

	/**
	 * Notifies even when the list was already empty.
	 */
	public void clearDevices()
	{
		synchronized (this)
		{
			messages.clear();
		}
		notifyUpdated();
	}

	public synchronized int getDeviceCount()
	{
		return messages.size();
	}

	/**
	 * Returns a snapshot that callers can iterate while alarms arrive; it holds the same message
	 * objects.
	 */
	public synchronized LinkedList getDevices()
	{
		return new LinkedList<CloudAlarmMessage>(messages);
	}
}
