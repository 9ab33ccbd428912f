/*
 * Forwards the mode unchanged to its group's applySplitMode. That call stores the mode and shows
 * the page of mode*mode windows holding the selected one.
 */
package com.elvoro.Atis.ui.control.liveview;

/**
 * Changes how many windows a group shows: mode 1 the selected window alone, mode n an n x n grid.
 */
public final class SplitController {

	final WindowGroup group;

	SplitController(WindowGroup group) {
		this.group = group;
	}

	public void setSplitMode(int mode) {
		group.applySplitMode(mode);
	}
}
