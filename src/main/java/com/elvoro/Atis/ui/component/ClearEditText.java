/*
 * Adds nothing beyond the constructor used for XML inflation; all behaviour is EditText's.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 设备信息页面的输入框
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
