/*
 * Keeps a process-wide list of live activities under one lock. Activities add and remove
 * themselves, and finishAll() finishes every listed one, empties the list and drops mainActivity.
 */
package com.elvoro.Atis.app;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The activities that are alive, so the app can finish them all on exit.
 */
public final class ActivityStack
{
	private static final ActivityStack instance = new ActivityStack();
	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	public Activity mainActivity;

	private ActivityStack()
	{
	}

	public static ActivityStack getInstance()
	{
		return instance;
	}

	public synchronized void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity)
	{
		activities.remove(activity);
		if (mainActivity == activity)
			mainActivity = null;
	}

	public synchronized void finishAll()
	{
		// Iterates over a copy, so the list may change during a finish() call without breaking the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities))
			activity.finish();
		activities.clear();
		mainActivity = null;
	}
}
