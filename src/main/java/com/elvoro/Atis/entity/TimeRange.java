/*
 * Both references are final but Calendar is mutable, so edits through getStart or getEnd, or to
 * the objects passed in, show up in this range.
 */
package com.elvoro.Atis.entity;

import java.util.Calendar;

/**
 * A recorded span. The getters return the stored objects, so callers may clamp them in place.
 */
public final class TimeRange
{
	private final Calendar start;
	private final Calendar end;

	public TimeRange(Calendar start, Calendar end)
	{
		this.start = start;
		this.end = end;
	}

	public Calendar getStart()
	{
		return start;
	}

	public Calendar getEnd()
	{
		return end;
	}
}
