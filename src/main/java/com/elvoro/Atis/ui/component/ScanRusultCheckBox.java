/*
 * Image view showing a checked or unchecked box; setCheckBoxType shows the checked image only for
 * 0, and every other value, not just 1, shows the unchecked one.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvoro.Atis.R;

/**
 * 扫描结果列表项的勾选框：0 选中，1 未选中
 */
public class ScanRusultCheckBox extends ImageView {

	public ScanRusultCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheckBoxType(int type) {
		setImageResource(0 == type ? R.drawable.scan_result_checked : R.drawable.scan_result_unchecked);
	}
}
