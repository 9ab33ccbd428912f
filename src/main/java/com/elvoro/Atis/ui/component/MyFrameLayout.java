/*
 * Frame container that forwards every size change to one optional listener, after FrameLayout has
 * handled it, so the owner can react to the new dimensions.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 主界面中放置各页面Fragment的容器
 */
public final class MyFrameLayout extends FrameLayout {

	/**
	 * Only one listener is held; setting another replaces it, and null turns forwarding off.
	 */
	private OnSizeChangedListener sizeListener;

	public MyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		sizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base class runs first, so the listener sees a view already updated to w and h.
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null) {
			sizeListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
