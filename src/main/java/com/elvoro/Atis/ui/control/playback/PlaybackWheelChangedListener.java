/*
 * Carries a wrap of one picker wheel into the next larger unit while the user drags: minute into
 * hour, hour into day, day into month and month into year, either forward or back. It acts only
 * while PlaybackWheelScrollListener has set picker.scrolling. Each carry writes the moved wheel's
 * value into the matching picker field.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.ui.component.wheel.OnWheelChangedListener;
import com.elvoro.Atis.ui.component.wheel.WheelView;

final class PlaybackWheelChangedListener implements OnWheelChangedListener
{
	final PlaybackTimeSelector picker;
	PlaybackWheelChangedListener(final PlaybackTimeSelector playbacktimeselector)
	{
		picker = playbacktimeselector;
	}

	/** April, June, September and November (month numbers 1 to 12) have 30 days. */
	static boolean isThirtyDayMonth(int month)
	{
		return month == 4 || month == 6 || month == 9 || month == 11;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldItem, int newItem)
	{
		// Only changes made during a drag, between onScrollingStarted and onScrollingFinished, are
		// handled.
		if (picker.scrolling)
		{
			// leapYear is refreshed from the year wheel on every change because the hour carry
			// around February reads it.
			picker.leapYear = PlaybackTimeSelector.isLeapYear(((Integer)picker.years.get(picker.yearWheel.getCurrentItem())).intValue());
			// A change of the year wheel itself carries into nothing.
			if (!wheel.equals(picker.yearWheel))
				if (wheel.equals(picker.monthWheel))
				{
					// oldMonth and newMonth are month numbers, 1 to 12. Going from 12 to 1 moves the year wheel
					// forward one item, and going from 1 to 12 moves it back one.
					int oldMonth = oldItem + 1;
					int newMonth = newItem + 1;
					if (oldMonth == 12 && newMonth == 1)
					{
						picker.yearWheel.setCurrentItem(1 + picker.yearWheel.getCurrentItem());
						picker.year = (Integer)picker.years.get(picker.yearWheel.getCurrentItem());
					} else
					if (oldMonth == 1 && newMonth == 12)
					{
						picker.yearWheel.setCurrentItem(-1 + picker.yearWheel.getCurrentItem());
						picker.year = (Integer)picker.years.get(picker.yearWheel.getCurrentItem());
					}
				} else
				if (wheel.equals(picker.dayWheel))
				{
					int oldDay = oldItem + 1;
					int newDay = newItem + 1;
					// Day items are 0-based. Going from any of days 28 to 31 to day 1 moves the
					// month wheel forward, and going from day 1 to one of them moves it back.
					// picker.month keeps the raw month item, 0 to 11.
					if (oldDay == 28 || oldDay == 29 || oldDay == 30 || oldDay == 31)
					{
						if (newDay == 1)
						{
							picker.monthWheel.setCurrentItem(1 + picker.monthWheel.getCurrentItem());
							picker.month = picker.monthWheel.getCurrentItem();
						}
					} else
					if (oldDay == 1 && (newDay == 28 || newDay == 29 || newDay == 30 || newDay == 31))
					{
						picker.monthWheel.setCurrentItem(-1 + picker.monthWheel.getCurrentItem());
						picker.month = picker.monthWheel.getCurrentItem();
					}
				} else
				if (wheel.equals(picker.hourWheel))
				{
					// When the hour goes from 23 to 0, the day wheel moves forward by a step that
					// depends on the date. February 28 moves 1 item in a leap year and 4
					// otherwise, February 29 moves 3, the 30th of April, June, September or
					// November moves 2, and any other day moves 1. picker.day is stored 1-based.
					if (oldItem == 23 && newItem == 0)
						if (2 == 1 + picker.monthWheel.getCurrentItem() && 28 == 1 + picker.dayWheel.getCurrentItem())
						{
							if (picker.leapYear)
							{
								picker.dayWheel.setCurrentItem(1 + picker.dayWheel.getCurrentItem());
								picker.day = 1 + picker.dayWheel.getCurrentItem();
							} else
							{
								picker.dayWheel.setCurrentItem(4 + picker.dayWheel.getCurrentItem());
								picker.day = 1 + picker.dayWheel.getCurrentItem();
							}
						} else
						if (2 == 1 + picker.monthWheel.getCurrentItem() && 29 == 1 + picker.dayWheel.getCurrentItem())
						{
							picker.dayWheel.setCurrentItem(3 + picker.dayWheel.getCurrentItem());
							picker.day = 1 + picker.dayWheel.getCurrentItem();
						} else
						if (isThirtyDayMonth(1 + picker.monthWheel.getCurrentItem()) && 30 == 1 + picker.dayWheel.getCurrentItem())
						{
							picker.dayWheel.setCurrentItem(2 + picker.dayWheel.getCurrentItem());
							picker.day = 1 + picker.dayWheel.getCurrentItem();
						} else
						{
							picker.dayWheel.setCurrentItem(1 + picker.dayWheel.getCurrentItem());
							picker.day = 1 + picker.dayWheel.getCurrentItem();
						}
					else
					if (oldItem == 0 && newItem == 23)
					{
						// When the hour goes from 0 to 23, the day wheel moves back. March 1 moves
						// 3 items in a leap year and 4 otherwise, the isThirtyDayMonth case moves
						// 2, and any other day moves 1.
						if (3 == 1 + picker.monthWheel.getCurrentItem() && 1 == 1 + picker.dayWheel.getCurrentItem())
						{
							if (picker.leapYear)
							{
								picker.dayWheel.setCurrentItem(-3 + picker.dayWheel.getCurrentItem());
								picker.day = 1 + picker.dayWheel.getCurrentItem();
							} else
							{
								picker.dayWheel.setCurrentItem(-4 + picker.dayWheel.getCurrentItem());
								picker.day = 1 + picker.dayWheel.getCurrentItem();
							}
						} else
						if (isThirtyDayMonth(picker.monthWheel.getCurrentItem()) && 1 == 1 + picker.dayWheel.getCurrentItem())
						{
							picker.dayWheel.setCurrentItem(-2 + picker.dayWheel.getCurrentItem());
							picker.day = 1 + picker.dayWheel.getCurrentItem();
						} else
						{
							picker.dayWheel.setCurrentItem(-1 + picker.dayWheel.getCurrentItem());
							picker.day = 1 + picker.dayWheel.getCurrentItem();
						}
					} 
				} else
				if (wheel.equals(picker.minuteWheel))
				{
					// A minute wrap moves the hour wheel by one item, and picker.hour takes that
					// hour item as it is.
					if (oldItem == 59 && newItem == 0)
					{
						picker.hourWheel.setCurrentItem(1 + picker.hourWheel.getCurrentItem());
						picker.hour = picker.hourWheel.getCurrentItem();
					} else
					if (oldItem == 0 && newItem == 59)
					{
						picker.hourWheel.setCurrentItem(-1 + picker.hourWheel.getCurrentItem());
						picker.hour = picker.hourWheel.getCurrentItem();
					}
				}
		}
	}
}
