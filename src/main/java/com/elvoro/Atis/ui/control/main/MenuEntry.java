/*
 * Title and icon are fixed; only selected changes, to mark the current page.
 */
package com.elvoro.Atis.ui.control.main;

/**
 * 侧边菜单的一项
 */
final class MenuEntry {
	/** 标题 */
	final String title;
	/** 图标资源ID */
	final int icon;
	/** 是否为当前页面 */
	boolean selected = false;

	MenuEntry(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}
}
