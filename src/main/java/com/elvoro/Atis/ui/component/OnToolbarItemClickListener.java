/*
 * Callback that Toolbar calls with the item that was tapped.
 */
package com.elvoro.Atis.ui.component;

public interface OnToolbarItemClickListener {
	void onItemClick(ToolbarItem item);
}
