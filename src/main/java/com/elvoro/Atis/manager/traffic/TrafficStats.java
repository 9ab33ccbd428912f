package com.elvoro.Atis.manager.traffic;

import java.util.Locale;

/**
 * Data used over the mobile network and Wi-Fi, in bytes.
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
		return instance;
	}

	/** e.g. "512B", "1.50KB", "2.00MB", "1.00GB". */
	public static String formatBytes(long bytes)
	{
		if (bytes < 1024)
			return bytes + "B";
		if (bytes < 1024L * 1024)
			return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
		if (bytes < 1024L * 1024 * 1024)
			return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
		return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
	}
}
