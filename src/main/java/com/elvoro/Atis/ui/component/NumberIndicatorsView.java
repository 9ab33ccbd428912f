/*
 * Text view that shows an integer count as its text; setNum writes the plain decimal form, so 0
 * and negative values show as they are.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 未读告警数字角标
 */
public final class NumberIndicatorsView extends TextView {

	public NumberIndicatorsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNum(int num) {
		setText(String.valueOf(num));
	}
}
