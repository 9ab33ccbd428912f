/*
 * Stores a tri-state value and mirrors it into the drawable level, so a level-list image can show
 * the state.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 三态勾选框: 0 未选, 1 部分选中, 2 全选 (图片按level切换).
 */
public final class CheckBoxImageView extends ImageView {

	private int checkBoxType = 0;

	public CheckBoxImageView(Context context) {
		super(context);
	}

	public CheckBoxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Any int is accepted; a value outside 0 to 2 is stored and passed to setImageLevel unchanged.
	 */
	public final void setCheckBoxType(int type) {
		checkBoxType = type;
		setImageLevel(type);
	}

	public final int getCheckBoxType() {
		return checkBoxType;
	}
}
