/*
 * Margin-aware layout parameters that SlidingPaneLayout requires of its children; the width-only
 * constructor always fills the parent's height, and the others read XML attributes or copy other
 * parameters.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * SlidingPaneLayout子视图的布局参数
 */
public final class PaneLayoutParams extends ViewGroup.MarginLayoutParams {

	public PaneLayoutParams(int width) {
		super(width, MATCH_PARENT);
	}

	public PaneLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaneLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}
}
