/*
 * Only one override differs from TextView.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose marquee scrolls without focus.
 */
public final class AlwaysMarqueeTextView extends TextView {
	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reporting focus at all times lets TextView run its marquee, which it normally does only when
	 * focused; other focus-dependent behaviour gets the same answer.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
