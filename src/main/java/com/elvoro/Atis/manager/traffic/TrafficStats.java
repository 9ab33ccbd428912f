/*
 * Eager singleton whose six public figures are refreshed and saved on every getInstance call, so
 * each call both measures and persists. read and clear share the instance lock. Every caller gets
 * the same object, so the figures it holds can change when another caller calls getInstance.
 */
package com.elvoro.Atis.manager.traffic;

import android.os.Process;

import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.common.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Data used over the mobile network and Wi-Fi, in bytes. Each getInstance() reads the platform's
 * byte counters of the app and adds their growth since the last reading to the figures of the
 * network in use; the figures and the last reading are kept in the app's preferences.
 */
public final class TrafficStats
{
	private static final TrafficStats instance = new TrafficStats();
	public long mobileToday;
	public long mobileMonth;
	public long mobileTotal;
	public long wifiToday;
	public long wifiMonth;
	public long wifiTotal;

	private TrafficStats()
	{
	}

	public static TrafficStats getInstance()
	{
		instance.read();
		return instance;
	}

	private synchronized void read()
	{
		AppPreferences prefs = AppPreferences.getInstance();
		// yyyyMMdd is parsed as a long, so dividing by 100 drops the day and leaves the year and
		// month compared below.
		long day = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
		long lastDay = prefs.getTraffic("day");
		// today's figures start again on a new day, the month's in a new month
		boolean sameDay = day == lastDay;
		boolean sameMonth = day / 100 == lastDay / 100;
		mobileToday = sameDay ? prefs.getTraffic("mobile_today") : 0;
		mobileMonth = sameMonth ? prefs.getTraffic("mobile_month") : 0;
		mobileTotal = prefs.getTraffic("mobile_total");
		wifiToday = sameDay ? prefs.getTraffic("wifi_today") : 0;
		wifiMonth = sameMonth ? prefs.getTraffic("wifi_month") : 0;
		wifiTotal = prefs.getTraffic("wifi_total");

		// received plus sent by the app; the platform answers -1 where it does not count
		int uid = Process.myUid();
		// Math.max turns a -1 answer into 0 for each direction, so an uncounted direction never
		// lowers the sum.
		long bytes = Math.max(0, android.net.TrafficStats.getUidRxBytes(uid)) + Math.max(0, android.net.TrafficStats.getUidTxBytes(uid));
		long lastBytes = prefs.getTraffic("bytes");
		// the platform's counters start again from 0 when the phone restarts
		long growth = bytes >= lastBytes ? bytes - lastBytes : bytes;
		// All growth since the last reading goes to the network active now, even if part of it was
		// used on the other one.
		if (NetworkUtils.isWifi())
		{
			wifiToday += growth;
			wifiMonth += growth;
			wifiTotal += growth;
		} else
		{
			mobileToday += growth;
			mobileMonth += growth;
			mobileTotal += growth;
		}
		// Saving this reading makes the next call measure from here; saving the day lets a later
		// call detect a new day or month.
		prefs.setTraffic("day", day);
		prefs.setTraffic("bytes", bytes);
		save();
	}

	/** Sets the six figures to 0 and stores them; later use counts from the last reading. */
	public synchronized void clear()
	{
		mobileToday = 0;
		mobileMonth = 0;
		mobileTotal = 0;
		wifiToday = 0;
		wifiMonth = 0;
		wifiTotal = 0;
		save();
	}

	private void save()
	{
		AppPreferences prefs = AppPreferences.getInstance();
		prefs.setTraffic("mobile_today", mobileToday);
		prefs.setTraffic("mobile_month", mobileMonth);
		prefs.setTraffic("mobile_total", mobileTotal);
		prefs.setTraffic("wifi_today", wifiToday);
		prefs.setTraffic("wifi_month", wifiMonth);
		prefs.setTraffic("wifi_total", wifiTotal);
	}

	/** e.g. "512B", "1.50KB", "2.00MB", "1.00GB". */
	public static String formatBytes(long bytes)
	{
		// Steps of 1024: for 1536, the second branch gives 1536 / 1024.0 = 1.50KB; negative input
		// stays in the first branch.
		if (bytes < 1024)
			return bytes + "B";
		if (bytes < 1024L * 1024)
			return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
		if (bytes < 1024L * 1024 * 1024)
			return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
		return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
	}
}
