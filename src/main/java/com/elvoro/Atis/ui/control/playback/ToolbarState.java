/*
 * Holds the active toolbar item; setActiveItem stores whatever it gets, null included.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.ui.component.ToolbarItemType;

/**
 * 当前起作用的工具栏项 (放大时为ENLARGE), 没有时为null.
 */
final class ToolbarState {

	private ToolbarItemType activeItem;

	void setActiveItem(ToolbarItemType type) {
		activeItem = type;
	}
}
