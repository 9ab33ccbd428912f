/*
 * Playback time bar drawn across the view's width between a start and an end time: a grey track,
 * blue bars for each recorded range, the two end times along the bottom, and a red cursor with its
 * clock time at the top. refresh sets the span, while update and pause read a play window's ranges
 * and current play time through PlayManager. Every position goes through xOf, which maps a time to
 * an x inside the view.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.entity.TimeRange;
import com.elvoro.Atis.ui.control.liveview.PlayState;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 回放时间条: 在开始和结束时间之间画出选中窗口的录像段和当前播放位置.
 */
public final class TimeBar extends View {

	private Calendar startTime = Calendar.getInstance();
	private Calendar endTime = Calendar.getInstance();
	/**
	 * Holds TimeRange items; onDraw casts each entry to that type.
	 */
	private List records = new ArrayList();
	/**
	 * Null hides both the cursor line and its label.
	 */
	private Calendar cursorTime;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Both formats are fixed to Locale.US so digits stay ASCII whatever the device locale.
	 */
	private final SimpleDateFormat spanFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
	private final SimpleDateFormat cursorFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

	public TimeBar(Context context) {
		super(context);
		init();
	}

	public TimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 12 sp converted to pixels with the font scale, e.g. 24 px at scaled density 2.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		setBackgroundColor(Color.rgb(40, 40, 40));
	}

	/** 设置显示的时间范围并重画 */
	public void refresh(Calendar start, Calendar end) {
		// The calendars are kept as given, so later changes to them by the caller show on the next
		// draw.
		startTime = start;
		endTime = end;
		invalidate();
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public List getRecords() {
		// Returns the held list itself, which update may have set to the channel's own list.
		return records;
	}

	public Calendar getCursorTime() {
		return cursorTime;
	}

	/** 暂停: 光标停在窗口当前的播放时间 */
	public void pause(PlayWindow window) {
		if (window != null) {
			// With no window the cursor stays where it was and the bar just redraws.
			cursorTime = PlayManager.getInstance().getPlayTime(window.windowView.getSurfaceView());
		}
		invalidate();
	}

	/** 按窗口的录像段和播放时间重画; 窗口暂停时光标不动 */
	public void update(PlayWindow window) {
		// No window or no channel clears both the ranges and the cursor.
		if (window == null || window.channel == null) {
			records = new ArrayList();
			cursorTime = null;
		} else {
			// The channel's list is shared, not copied.
			records = window.channel.records;
			// While paused, the cursor keeps the time pause captured instead of following the
			// player.
			if (window.getState() != PlayState.PAUSE) {
				cursorTime = PlayManager.getInstance().getPlayTime(window.windowView.getSurfaceView());
			}
		}
		invalidate();
	}

	private float xOf(Calendar time) {
		// span is at least 1 ms, so equal start and end times never divide by zero.
		long span = Math.max(1, endTime.getTimeInMillis() - startTime.getTimeInMillis());
		float ratio = (time.getTimeInMillis() - startTime.getTimeInMillis()) / (float) span;
		// Example: span 10:00 to 12:00, time 11:30, width 400 gives ratio 0.75 and x 300; times
		// before start or after end pin to 0 or the width.
		return Math.max(0, Math.min(1, ratio)) * getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The track fills the middle third of the height.
		float top = getHeight() / 3f;
		float bottom = getHeight() * 2 / 3f;
		paint.setColor(Color.rgb(90, 90, 90));
		canvas.drawRect(0, top, getWidth(), bottom, paint);
		paint.setColor(Color.rgb(60, 140, 230));
		for (Object item : records) {
			TimeRange range = (TimeRange) item;
			canvas.drawRect(xOf(range.getStart()), top, xOf(range.getEnd()), bottom, paint);
		}
		paint.setColor(Color.WHITE);
		// The baseline is raised by the descent so the lowest glyph parts stay inside the view.
		float textY = getHeight() - paint.descent();
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(spanFormat.format(startTime.getTime()), 0, textY, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(spanFormat.format(endTime.getTime()), getWidth(), textY, paint);
		if (cursorTime != null) {
			float x = xOf(cursorTime);
			paint.setColor(Color.RED);
			// The cursor is a 2 px wide line from the top down to the track's bottom.
			canvas.drawRect(x - 1, 0, x + 1, bottom, paint);
			paint.setTextAlign(Paint.Align.CENTER);
			// A baseline at minus the ascent puts the label's top at y 0; it is centred in the
			// view, not under the cursor.
			canvas.drawText(cursorFormat.format(cursorTime.getTime()), getWidth() / 2f, -paint.ascent(), paint);
		}
	}
}
