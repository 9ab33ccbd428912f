/*
 * Custom view that draws one dot per page in a row centred in its bounds, with the selected page's
 * dot in a different colour. setItemCount changes the measured width and so asks for a new layout,
 * while setSelectIndex only redraws. Dot size and spacing both come from a radius of four
 * density-independent pixels.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elvoro.Atis.R;

/**
 * A row of dots, one per page; the dot of the selected page is highlighted.
 */
public final class PageIndicatorsView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemCount = 0;
	private int selectIndex = 0;
	/**
	 * Dot radius in pixels, 4 dp, e.g. 8 px at density 2; each dot's cell is four radii wide and
	 * high.
	 */
	private final float radius;

	public PageIndicatorsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	public final void setItemCount(int count) {
		itemCount = count;
		// The count changes the measured width, so a redraw alone would keep the old size.
		requestLayout();
		invalidate();
	}

	public final void setSelectIndex(int index) {
		// An index outside 0..itemCount-1 highlights no dot.
		selectIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes a cell of four radii.
		int width = (int) (itemCount * 4 * radius) + getPaddingLeft() + getPaddingRight();
		int height = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
		// Example: 5 dots at radius 8 px want 160 px wide and 32 px high plus padding; resolveSize
		// lets the parent's spec cap or override this.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = 4 * radius;
		// The row is centred in the full width, ignoring padding; 5 dots of 32 px in a 200 px view
		// start at x 20.
		float left = (getWidth() - itemCount * cell) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < itemCount; i++) {
			paint.setColor(getResources().getColor(i == selectIndex ? R.color.indicator_selected : R.color.indicator_normal));
			// Each dot sits at the middle of its cell, half a cell past the cell's left edge.
			canvas.drawCircle(left + i * cell + cell / 2, cy, radius, paint);
		}
	}
}
