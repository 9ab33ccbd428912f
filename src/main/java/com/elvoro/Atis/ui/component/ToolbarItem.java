/*
 * Toolbar button with centred white text on a background drawable, carrying a ToolbarItemData
 * whose type Toolbar uses to find it; Toolbar.setItemSelected sets its selected state.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.elvoro.Atis.R;

/**
 * 工具栏的一项: 文字按钮, 选中时换背景.
 */
public final class ToolbarItem extends android.widget.TextView {

	private final ToolbarItemData itemData;

	public ToolbarItem(Context context, ToolbarItemType type, int textRes) {
		super(context);
		itemData = new ToolbarItemData(type);
		setText(textRes);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundResource(R.drawable.toolbar_item_bg);
	}

	public ToolbarItemData getItemData() {
		return itemData;
	}
}
