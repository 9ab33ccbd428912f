/*
 * Checks the start-time wheels on the channel list screen. Each case puts a start time into
 * PlaybackTimeHolder as year, 0-based month, day, hour and minute. It then opens the screen and
 * the start selector, drags one wheel with synthetic touch events, and compares the array the
 * selector writes back, and in some cases the text field.
 */
package com.elvoro.Atis.ui.control.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.component.wheel.WheelView;
import com.elvoro.Atis.ui.control.common.PlaybackTimeHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date rules of the start-time wheels on the channel list screen, driven by finger drags. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTimeSelectorTest {

	private PlaybackChannelListActivity activity;

	/**
	 * A fresh activity is built for each case, so the wheels start from the value just put into
	 * the holder.
	 */
	private PlaybackTimeSelector open(int... start) {
		PlaybackTimeHolder.setStartTime(start);
		activity = Robolectric.buildActivity(PlaybackChannelListActivity.class).setup().get();
		activity.findViewById(R.id.playback_time_button).performClick();
		return activity.startSelector;
	}

	/** A finger drag by whole items (positive: towards later items); the wheel's animation then runs out. */
	static void drag(WheelView wheel, int items) {
		// One item is taken as a third of the wheel's height; max(1, …) keeps it above zero when
		// the wheel has not been laid out.
		float item = Math.max(1, wheel.getHeight()) / 3f;
		// The finger moves up for positive counts, with an extra half item so rounding settles on
		// the whole count. With height 300 and items 1, y is 1000 − 100 − 50 = 850; with items −1
		// it is 1150.
		float y = 1000 - items * item - Math.signum(items) * item / 2;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 1000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		// Two seconds of looper time let the wheel's scroll animation finish before the holder is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	private void assertStart(int... expected) {
		assertArrayEquals(expected, PlaybackTimeHolder.getStartTime());
	}

	@Test
	public void dayClampsAtMonthEndAndInFebruaryByLeapYear() {
		PlaybackTimeSelector selector = open(2023, 0, 31, 10, 0);
		drag(selector.monthWheel, 1);
		// Jan 31 plus one month has no day 31 in February 2023, so the day clamps to 28. The day
		// wheel is 0-based, so day 28 is item 27.
		assertStart(2023, 1, 28, 10, 0);
		assertEquals(27, selector.dayWheel.getCurrentItem());
		assertEquals("2023-02-28 10:00", ((TextView) activity.findViewById(R.id.playback_start_time_textview)).getText().toString());

		selector = open(2024, 0, 31, 10, 0);
		drag(selector.monthWheel, 1);
		// 2024 is a leap year, so the same move keeps day 29.
		assertStart(2024, 1, 29, 10, 0);

		selector = open(2023, 2, 31, 10, 0);
		drag(selector.monthWheel, 1);
		// March 31 plus one month clamps to April 30.
		assertStart(2023, 3, 30, 10, 0);

		selector = open(2024, 1, 29, 10, 0);
		drag(selector.yearWheel, -1);
		// Going back from 29 Feb 2024 to a non-leap year clamps the day to 28.
		assertStart(2023, 1, 28, 10, 0);

		selector = open(2023, 3, 10, 10, 0);
		drag(selector.dayWheel, 21);
		// Day 10 moved on 21 items would be 31, which April lacks, so it clamps to 30.
		assertStart(2023, 3, 30, 10, 0);

		// Century years are leap years only when divisible by 400.
		assertTrue(PlaybackTimeSelector.isLeapYear(2000));
		assertFalse(PlaybackTimeSelector.isLeapYear(1900));
	}

	@Test
	public void wrappingWheelsCarryIntoTheNextLargerOne() {
		PlaybackTimeSelector selector = open(2023, 4, 31, 23, 59);
		// 23:59 plus one minute carries through the hour and the day into the next month: 31 May
		// becomes 1 June 00:00.
		drag(selector.minuteWheel, 1);
		assertStart(2023, 5, 1, 0, 0);

		selector = open(2023, 2, 1, 0, 0);
		// One hour back from 1 March 00:00 borrows from the day and the month, giving 28 Feb 23:00
		// in a non-leap year with the minute unchanged.
		drag(selector.hourWheel, -1);
		assertStart(2023, 1, 28, 23, 0);
	}

	@Test
	public void hourWrapCrossesTheEndOfAThirtyDayMonth() {
		// Month 10 is November, with 30 days, so 30 Nov 23:00 plus one hour becomes 1 December
		// (month 11) at 00:00.
		PlaybackTimeSelector selector = open(2026, 10, 30, 23, 0);
		drag(selector.hourWheel, 1);
		assertStart(2026, 11, 1, 0, 0);
		assertEquals("2026-12-01 00:00", ((TextView) activity.findViewById(R.id.playback_start_time_textview)).getText().toString());

		selector = open(2026, 11, 1, 0, 0);
		drag(selector.hourWheel, -1);
		assertStart(2026, 10, 30, 23, 0);
	}
}
