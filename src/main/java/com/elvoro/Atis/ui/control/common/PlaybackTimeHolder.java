/*
 * Process-wide store of the playback start and end times as five-int arrays; reads and writes are
 * synchronized and copy the arrays, so callers cannot change the stored values through them.
 * toCalendar turns such an array back into a Calendar.
 */
package com.elvoro.Atis.ui.control.common;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 回放的开始和结束时间 {年, 月(从0开始), 日, 时, 分}; 默认今天0点到现在.
 */
public final class PlaybackTimeHolder {

	private static int[] startTime;
	private static int[] endTime;

	static {
		Calendar now = Calendar.getInstance();
		endTime = fromCalendar(now);
		// Start is midnight of the same day as end.
		startTime = new int[] { endTime[0], endTime[1], endTime[2], 0, 0 };
	}

	private PlaybackTimeHolder() {
	}

	private static int[] fromCalendar(Calendar calendar) {
		// MONTH is zero-based, matching what the GregorianCalendar constructor in toCalendar
		// expects.
		return new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE) };
	}

	/** 秒为0 */
	public static Calendar toCalendar(int[] time) {
		// The array needs at least five entries.
		return new GregorianCalendar(time[0], time[1], time[2], time[3], time[4], 0);
	}

	public static synchronized void setStartTime(int[] time) {
		// Copied so later edits to the caller's array leave the stored time alone.
		startTime = time.clone();
	}

	public static synchronized void setEndTime(int[] time) {
		endTime = time.clone();
	}

	public static synchronized int[] getStartTime() {
		return startTime.clone();
	}

	public static synchronized int[] getEndTime() {
		return endTime.clone();
	}
}
