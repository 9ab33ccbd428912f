/*
 * Keeps the visible part of the picture as a square region in 0..1 coordinates. Each move event
 * recomputes the region from the finger midpoint and, with two fingers, from the change in finger
 * distance, then reports the old and new regions to the listener.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.elvoro.Atis.business.play.ZoomRegion;

/**
 * The surface a stream is drawn on. While a zoom listener is set, a pinch scales and a drag moves
 * the shown part of the picture; each step reports the old and the new region.
 */
public class CustomSurfaceView extends SurfaceView {

	/** 最小显示比例 */
	private static final float MIN_SIZE = 0.125f;

	private OnZoomListener zoomListener;
	/**
	 * Full picture; reset whenever a listener is set.
	 */
	private ZoomRegion region = new ZoomRegion(0, 0, 1, 1);
	private float lastX;
	private float lastY;
	private float lastSpan;

	public CustomSurfaceView(Context context) {
		super(context);
	}

	public CustomSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnZoomListener(OnZoomListener listener) {
		zoomListener = listener;
		region = new ZoomRegion(0, 0, 1, 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener the view acts as a plain SurfaceView; the size check keeps the
		// divisions below from dividing by zero.
		if (zoomListener == null || getWidth() == 0 || getHeight() == 0) {
			return super.onTouchEvent(event);
		}
		float x = event.getX(0);
		float y = event.getY(0);
		float span = 0;
		if (event.getPointerCount() > 1) {
			x = (x + event.getX(1)) / 2;
			y = (y + event.getY(1)) / 2;
			span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			float size = region.right - region.left;
			if (span > 0 && lastSpan > 0) {
				// Example: size 1 with the fingers spreading from 200 to 400 pixels gives 1 * 200
				// / 400 = 0.5, a 2x zoom; the result is kept within 0.125 to 1.
				size = Math.max(MIN_SIZE, Math.min(1, size * lastSpan / span));
			}
			float centerX = (region.left + region.right) / 2 - (x - lastX) / getWidth() * size;
			float centerY = (region.top + region.bottom) / 2 - (y - lastY) / getHeight() * size;
			// Keeps the region inside 0..1; with size 0.5 the centre is held between 0.25 and
			// 0.75.
			centerX = Math.max(size / 2, Math.min(1 - size / 2, centerX));
			centerY = Math.max(size / 2, Math.min(1 - size / 2, centerY));
			ZoomRegion old = region;
			region = new ZoomRegion(centerX - size / 2, centerY - size / 2, centerX + size / 2, centerY + size / 2);
			zoomListener.onZoom(old, region);
		}
		// Stored for every action, down and up included, so the next move measures from here; with
		// one finger the span is 0, which turns off scaling for the next step.
		lastX = x;
		lastY = y;
		lastSpan = span;
		return true;
	}
}
