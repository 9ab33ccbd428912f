/*
 * Kinds of toolbar buttons; Toolbar finds its items by these values.
 */
package com.elvoro.Atis.ui.component;

public enum ToolbarItemType {
	PLAY_PAUSE, CAPTURE_PIC, RECORD, ENLARGE, PLAY_SPEED
}
