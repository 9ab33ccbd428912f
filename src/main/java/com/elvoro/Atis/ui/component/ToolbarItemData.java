/*
 * Per-item data of a toolbar button: its type, which Toolbar.getItem matches on.
 */
package com.elvoro.Atis.ui.component;

public final class ToolbarItemData {

	public ToolbarItemType type;

	public ToolbarItemData(ToolbarItemType itemType) {
		type = itemType;
	}
}
