/*
 * ViewGroup that puts child 0, the menu, at the left edge and every later child full size over it,
 * shifted right by the menu's width while open. openPane and closePane flip a flag, request layout
 * and a redraw, and tell the listener; layout and drawing both read that flag. While open, an
 * optional fade colour is painted over the content children. Children must carry PaneLayoutParams,
 * which the generate methods supply.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单布局: 第一个子视图是菜单, 第二个是内容; 打开时内容右移菜单的宽度。只由程序打开和关闭。
 */
public final class SlidingPaneLayout extends ViewGroup {

	/**
	 * Read by onLayout and drawChild; changed only through openPane and closePane.
	 */
	private boolean open = false;
	/**
	 * 0 means no overlay is drawn, so a fully transparent colour turns the fade off.
	 */
	private int fadeColor = 0;
	private SlideStateListener listener;

	public SlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSliderFadeColor(int color) {
		fadeColor = color;
		invalidate();
	}

	public void setPanelSlideListener(SlideStateListener listener) {
		this.listener = listener;
	}

	/** 是否已打开 */
	public boolean isOpen() {
		return open;
	}

	/** 打开 */
	public void openPane() {
		// Repeated calls do nothing, so the listener hears each transition once.
		if (!open) {
			open = true;
			// The content's left edge depends on open, so a new layout pass is needed to move it.
			requestLayout();
			invalidate();
			if (listener != null) {
				listener.onSlideOpened();
			}
		}
	}

	/** 关闭 */
	public void closePane() {
		if (open) {
			open = false;
			requestLayout();
			invalidate();
			if (listener != null) {
				listener.onSlideClosed();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getLayoutParams().width;
			// Only the menu may be narrower than this view: a positive width from its params,
			// capped at the parent width; negative widths such as MATCH_PARENT, and every later
			// child, get the full width. Example: parent 1080, menu width 1200 gives 1080.
			if (i == 0 && childWidth > 0) {
				childWidth = Math.min(childWidth, width);
			} else {
				childWidth = width;
			}
			// Every child gets this view's full height exactly.
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Set from child 0 before later children are placed, so the content offset relies on the
		// menu being first.
		int menuWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = 0;
			if (i == 0) {
				menuWidth = child.getMeasuredWidth();
			} else if (open) {
				left = menuWidth;
			}
			// Children are placed in this view's own coordinates, so the l and t arguments are not
			// added.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		// 打开时在内容上覆盖一层淡色
		if (open && fadeColor != 0 && indexOfChild(child) > 0) {
			// The clip keeps the colour inside the content child's bounds, and restore undoes the
			// clip before the next child is drawn.
			canvas.save();
			canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			canvas.drawColor(fadeColor);
			canvas.restore();
		}
		return result;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without params fill both dimensions.
		return new PaneLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PaneLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new PaneLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other types makes addView wrap foreign params through generateLayoutParams(p).
		return p instanceof PaneLayoutParams;
	}
}
