/*
 * Marks the start and end of a drag on the time picker's wheels and settles the result when a drag
 * ends. The finished wheel's value goes into the picker's matching field, and the day wheel is
 * pulled back when it lies past the end of the chosen month. The five fields are then stored as
 * the start or end time in PlaybackTimeHolder before the host is told. The scrolling flag set here
 * is what lets PlaybackWheelChangedListener carry wraps between wheels.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.ui.component.wheel.OnWheelScrollListener;
import com.elvoro.Atis.ui.component.wheel.WheelView;
import com.elvoro.Atis.ui.control.common.PlaybackTimeHolder;

final class PlaybackWheelScrollListener implements OnWheelScrollListener {

	final PlaybackTimeSelector picker;

	PlaybackWheelScrollListener(
			PlaybackTimeSelector playbacktimeselector) {
		picker = playbacktimeselector;
	}

	@Override
	public final void onScrollingStarted() {
		picker.scrolling = true;
	}

	@Override
	public final void onScrollingFinished(WheelView wheelview) {
		// leapYear is recomputed first because the February checks below depend on it.
		picker.leapYear = PlaybackTimeSelector.isLeapYear(((Integer) picker.years
				.get(picker.yearWheel.getCurrentItem())).intValue());
		if (wheelview.equals(picker.yearWheel)) {
			// Month item 1 is February and day item 28 is day 29, so moving to a non-leap year
			// sends the day wheel back to item 27, which is day 28.
			if (1 == picker.monthWheel.getCurrentItem()
					&& 28 == picker.dayWheel
							.getCurrentItem()
					&& !picker.leapYear) {
				picker.dayWheel.setCurrentItem(27, true);
				picker.day = -1 + (1 + picker.dayWheel
						.getCurrentItem());
			}
			picker.year = (Integer) picker.years.get(picker.yearWheel
					.getCurrentItem());
		} else if (wheelview.equals(picker.monthWheel)) {
			// Month and day items are 0-based. For February (item 1), a day item of 28 to 30 goes
			// back to 28 in a leap year and to 27 otherwise. For items 3, 5, 8 and 10, the 30-day
			// months, day item 30 goes back to 29.
			switch (picker.monthWheel.getCurrentItem()) {
			default:
				break;
			case 1:
				if (30 == picker.dayWheel
						.getCurrentItem()) {
					if (picker.leapYear) {
						picker.dayWheel.setCurrentItem(28, true);
						picker.day = -2 + (1 + picker.dayWheel
								.getCurrentItem());
					} else {
						picker.dayWheel.setCurrentItem(27, true);
						picker.day = -3 + (1 + picker.dayWheel
								.getCurrentItem());
					}
				} else if (29 == picker.dayWheel
						.getCurrentItem()) {
					if (picker.leapYear) {
						picker.dayWheel.setCurrentItem(28, true);
						picker.day = -1 + (1 + picker.dayWheel
								.getCurrentItem());
					} else {
						picker.dayWheel.setCurrentItem(27, true);
						picker.day = -2 + (1 + picker.dayWheel
								.getCurrentItem());
					}
				} else if (28 == picker.dayWheel
						.getCurrentItem()) {
					if (picker.leapYear) {
						picker.day = 1 + picker.dayWheel
								.getCurrentItem();
					} else {
						picker.dayWheel.setCurrentItem(27, true);
						picker.day = -1 + (1 + picker.dayWheel
								.getCurrentItem());
					}
				}
				break;
			case 3:
			case 5:
			case 8:
			case 10:
				if (30 == picker.dayWheel
						.getCurrentItem()) {
					picker.dayWheel.setCurrentItem(29, true);
					picker.day = -1 + (1 + picker.dayWheel
							.getCurrentItem());
				}
				break;
			}
			picker.month = picker.monthWheel.getCurrentItem();
		} else if (wheelview.equals(picker.dayWheel)) {
			// Ending a drag on the day wheel applies the same month limits as a month change; days
			// that fit the month are stored as item + 1.
			if (30 == picker.dayWheel.getCurrentItem()) {
				if (1 == picker.monthWheel.getCurrentItem()) {
					if (picker.leapYear) {
						picker.dayWheel.setCurrentItem(28, true);
						picker.day = -2 + (1 + picker.dayWheel
								.getCurrentItem());
					} else {
						picker.dayWheel.setCurrentItem(27, true);
						picker.day = -3 + (1 + picker.dayWheel
								.getCurrentItem());
					}
				} else if (3 == picker.monthWheel
						.getCurrentItem()
						|| 5 == picker.monthWheel
								.getCurrentItem()
						|| 8 == picker.monthWheel
								.getCurrentItem()
						|| 10 == picker.monthWheel
								.getCurrentItem()) {
					picker.dayWheel.setCurrentItem(29, true);
					picker.day = -1 + (1 + picker.dayWheel
							.getCurrentItem());
				} else {
					picker.day = 1 + picker.dayWheel
							.getCurrentItem();
				}
			} else if (29 == picker.dayWheel
					.getCurrentItem()) {
				if (1 == picker.monthWheel
						.getCurrentItem()) {
					if (picker.leapYear) {
						picker.dayWheel.setCurrentItem(28, true);
						picker.day = -1 + (1 + picker.dayWheel
								.getCurrentItem());
					} else {
						picker.dayWheel.setCurrentItem(27, true);
						picker.day = -2 + (1 + picker.dayWheel
								.getCurrentItem());
					}
				} else {
					picker.day = 1 + picker.dayWheel
							.getCurrentItem();
				}
			} else if (28 == picker.dayWheel
					.getCurrentItem()) {
				if (1 == picker.monthWheel
						.getCurrentItem()) {
					if (picker.leapYear) {
						picker.day = 1 + picker.dayWheel
								.getCurrentItem();
					} else {
						picker.dayWheel.setCurrentItem(27, true);
						picker.day = -1 + (1 + picker.dayWheel
								.getCurrentItem());
					}
				} else {
					picker.day = 1 + picker.dayWheel
							.getCurrentItem();
				}
			} 
			else 
			{
				picker.day = 1 + picker.dayWheel
						.getCurrentItem();
			}
		} else if (wheelview.equals(picker.hourWheel)) {
			picker.hour = picker.hourWheel
					.getCurrentItem();
		} else if (wheelview.equals(picker.minuteWheel)) {
			picker.minute = picker.minuteWheel
					.getCurrentItem();
		}
		// The array holds year, month, day, hour and minute, with month as the raw wheel item.
		int time[] = {picker.year, picker.month,
				picker.day, picker.hour,
				picker.minute};
		// isStart selects which end of the playback range this picker edits.
		if (picker.isStart)
			PlaybackTimeHolder.setStartTime(time);
		else
			PlaybackTimeHolder.setEndTime(time);
		picker.host.onTimeChanged();
		// Clearing the flag last stops carries until the next drag begins.
		picker.scrolling = false;
	}
}
