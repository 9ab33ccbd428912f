/*
 * Builds five wheels for year, month, day, hour and minute from the start or end time in
 * PlaybackTimeHolder, and mirrors the values in package-private fields. Every wheel gets a
 * changing listener and a scrolling listener that both take this selector. Touches on the root go
 * to a ConsumeTouchListener.
 */
package com.elvoro.Atis.ui.control.playback;

import android.view.View;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.component.wheel.WheelView;
import com.elvoro.Atis.ui.control.common.PlaybackTimeHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日时分五个滚轮, 选中的时间写入PlaybackTimeHolder的开始或结束时间.
 */
final class PlaybackTimeSelector {

	/**
	 * The year wheel begins at this year, so a year's item index is the year minus this value.
	 */
	static final int FIRST_YEAR = 2000;

	final PlaybackChannelListActivity host;
	final boolean isStart;
	final View root;
	List years = new ArrayList();
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;
	int year;
	/** 从0开始 */
	int month;
	/** 从1开始 */
	int day;
	int hour;
	int minute;
	boolean leapYear;
	boolean scrolling;

	PlaybackTimeSelector(View rootView, PlaybackChannelListActivity owner, boolean start) {
		host = owner;
		isStart = start;
		root = rootView;
		int[] time = start ? PlaybackTimeHolder.getStartTime() : PlaybackTimeHolder.getEndTime();
		// The list runs to the later of the current year and the stored year, so a stored year
		// ahead of the clock can still be shown.
		int lastYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), time[0]);
		String[] yearLabels = new String[lastYear - FIRST_YEAR + 1];
		for (int y = FIRST_YEAR; y <= lastYear; y++) {
			years.add(Integer.valueOf(y));
			yearLabels[y - FIRST_YEAR] = String.valueOf(y);
		}
		yearWheel = setupWheel(R.id.playback_year_wheel, yearLabels, false, time[0] - FIRST_YEAR);
		// Month is stored from 0 and used as the item index directly; day is stored from 1, so
		// item day - 1 is selected.
		monthWheel = setupWheel(R.id.playback_month_wheel, numbers(1, 12), true, time[1]);
		dayWheel = setupWheel(R.id.playback_day_wheel, numbers(1, 31), true, time[2] - 1);
		hourWheel = setupWheel(R.id.playback_hour_wheel, numbers(0, 23), true, time[3]);
		minuteWheel = setupWheel(R.id.playback_minute_wheel, numbers(0, 59), true, time[4]);
		year = time[0];
		month = time[1];
		day = time[2];
		hour = time[3];
		minute = time[4];
		leapYear = isLeapYear(year);
		root.setOnTouchListener(new ConsumeTouchListener(this));
	}

	private WheelView setupWheel(int id, String[] labels, boolean cyclic, int item) {
		WheelView wheel = (WheelView) root.findViewById(id);
		wheel.setLabels(labels);
		// Only the year wheel does not wrap around.
		wheel.setCyclic(cyclic);
		wheel.setCurrentItem(item);
		wheel.addChangingListener(new PlaybackWheelChangedListener(this));
		wheel.addScrollingListener(new PlaybackWheelScrollListener(this));
		return wheel;
	}

	/**
	 * Zero-padded labels: numbers(0, 23) gives 00 to 23.
	 */
	private static String[] numbers(int from, int to) {
		String[] labels = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			labels[i - from] = String.format("%02d", i);
		}
		return labels;
	}

	/**
	 * A year is a leap year when it is divisible by 4 but not by 100, or divisible by 400, so 1900
	 * is not a leap year and 2000 is.
	 */
	static boolean isLeapYear(int y) {
		return y % 4 == 0 && y % 100 != 0 || y % 400 == 0;
	}
}
