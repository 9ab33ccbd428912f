/*
 * Vertical picker showing three labels, the current one in the middle between two lines. A touch
 * drag moves the current item one step per item height, an animated setCurrentItem moves one step
 * per posted WheelAnimation run, and a plain setCurrentItem jumps; all three end in moveTo, which
 * updates the index and notifies change listeners. Scroll listeners hear only the start and end of
 * a touch. A new touch or a new setCurrentItem cancels any running animation.
 */
package com.elvoro.Atis.ui.component.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择控件: 拖动时逐项前进并通知, 松手时通知滚动结束;
 * 带动画的setCurrentItem在动画结束后才改变当前项.
 */
public class WheelView extends View {

	/**
	 * Empty by default, so touches and setCurrentItem do nothing until labels are set.
	 */
	private String[] labels = new String[0];
	private int currentItem = 0;
	private boolean cyclic = false;
	private static final int VISIBLE_ITEMS = 3;
	private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 动画的目标项, -1表示没有动画 */
	int animationTarget = -1;
	/**
	 * One shared runnable, so a single removeCallbacks cancels every pending step.
	 */
	private final WheelAnimation animation = new WheelAnimation(this);
	/**
	 * Y where the last whole-item step was counted; it moves in item-height steps, not with every
	 * event.
	 */
	private float lastY;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** 设置显示的各项文字 */
	public void setLabels(String[] items) {
		labels = items;
		// Keeps the index inside the new list, resetting it to 0 without notifying listeners.
		if (currentItem >= items.length) {
			currentItem = 0;
		}
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 循环滚轮按项数取模; 非循环滚轮忽略越界的项. animated为true时当前项在动画结束后才改变.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = labels.length;
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo also handles negatives: with 5 items, -1 gives 4 and 7 gives 2.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// Any animation in flight stops first, so only the latest request goes on.
		removeCallbacks(animation);
		animationTarget = -1;
		if (animated) {
			if (index != currentItem) {
				animationTarget = index;
				// The first step runs after one delay; currentItem changes only as the steps run.
				postDelayed(animation, WheelAnimation.STEP_DELAY);
			}
		} else {
			moveTo(index);
		}
	}

	/** 动画的一步: 朝目标移动一项 */
	final void animationStep() {
		if (animationTarget < 0) {
			return;
		}
		int count = labels.length;
		// Forward distance from current to target with wraparound; e.g. 10 items, current 8,
		// target 1 gives 3.
		int forward = (animationTarget - currentItem + count) % count;
		// A cyclic wheel takes the shorter way, forward on a tie; with forward 3 of 10 it goes up.
		// A non-cyclic wheel moves straight toward the target, and since both are in range the
		// modulo on the next line never wraps.
		boolean up = cyclic ? forward <= count - forward : animationTarget > currentItem;
		moveTo((currentItem + (up ? 1 : -1) + count) % count);
		// Stops once the target is reached; otherwise the next step is scheduled.
		if (currentItem == animationTarget) {
			animationTarget = -1;
		} else {
			postDelayed(animation, WheelAnimation.STEP_DELAY);
		}
	}

	private void moveTo(int index) {
		int old = currentItem;
		// The same index redraws nothing and calls no listener.
		if (old == index) {
			return;
		}
		currentItem = index;
		invalidate();
		// Listeners get a copy, so they may add listeners during the callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private float itemHeight() {
		// A third of the height, at least a third of a pixel before layout, so the drag loops
		// always make progress.
		return Math.max(1, getHeight()) / (float) VISIBLE_ITEMS;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || labels.length == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps scrolling parents from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// A touch cancels any animation; the wheel then follows the finger.
			removeCallbacks(animation);
			animationTarget = -1;
			lastY = event.getY();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float h = itemHeight();
			// Each full item height dragged up advances one item; with 60 px items, a 130 px
			// upward drag steps twice and keeps 10 px toward the next.
			while (lastY - event.getY() >= h) {
				lastY -= h;
				// Not animated, so each step notifies listeners at once; at the end of a
				// non-cyclic wheel the step is ignored but lastY still moves.
				setCurrentItem(currentItem + 1);
			}
			while (event.getY() - lastY >= h) {
				lastY += h;
				setCurrentItem(currentItem - 1);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A line is twice the text size: the preferred size is three text sizes wide and three
		// lines high, e.g. 36 px text gives 108 by 216 before resolveSize.
		int lineHeight = (int) (paint.getTextSize() * 2);
		setMeasuredDimension(resolveSize((int) (paint.getTextSize() * 3), widthMeasureSpec),
				resolveSize(lineHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		float center = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
		// half is 1, so the rows at offsets -1, 0 and 1 are drawn.
		int half = VISIBLE_ITEMS / 2;
		for (int offset = -half; offset <= half; offset++) {
			int index = currentItem + offset;
			// A cyclic wheel wraps its neighbours, so item 0 shows the last label above it; a
			// non-cyclic one leaves that row blank.
			if (cyclic && labels.length > 0) {
				index = (index % labels.length + labels.length) % labels.length;
			} else if (index < 0 || index >= labels.length) {
				continue;
			}
			paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			// Shifting the baseline by half the ascent plus descent centres the text on the row's
			// middle.
			float y = center + offset * h - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(labels[index], getWidth() / 2f, y, paint);
		}
	}
}
