/*
 * Horizontal bar of equal-width text items. addItem creates a ToolbarItem, routes its clicks
 * through one shared ToolbarItemClickDispatcher and adds it with weight 1; each click then reaches
 * every registered listener in registration order. Items are found by type, the first one added
 * winning.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 横向工具栏: 每次点击通知所有监听者.
 */
public final class Toolbar extends LinearLayout {

	private final ArrayList<ToolbarItem> items = new ArrayList<ToolbarItem>();
	/**
	 * Duplicates are kept, so a listener added twice is called twice per click.
	 */
	private final ArrayList<OnToolbarItemClickListener> listeners = new ArrayList<OnToolbarItemClickListener>();
	private final ToolbarItemClickDispatcher dispatcher = new ToolbarItemClickDispatcher(this);

	public Toolbar(Context context) {
		super(context);
	}

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final ToolbarItem addItem(ToolbarItemType type, int textRes) {
		ToolbarItem item = new ToolbarItem(getContext(), type, textRes);
		item.setOnClickListener(dispatcher);
		items.add(item);
		// Zero width with weight 1 splits the bar evenly, e.g. four items get a quarter each.
		addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return item;
	}

	public final void addItemClickListener(OnToolbarItemClickListener listener) {
		listeners.add(listener);
	}

	final void dispatchItemClick(ToolbarItem item) {
		// Iterating a copy lets a listener add others during dispatch without a
		// ConcurrentModificationException; those join from the next click.
		for (OnToolbarItemClickListener listener : new ArrayList<OnToolbarItemClickListener>(listeners)) {
			listener.onItemClick(item);
		}
	}

	/**
	 * Returns the first item added with this type, or null if there is none.
	 */
	public final ToolbarItem getItem(ToolbarItemType type) {
		for (ToolbarItem item : items) {
			if (item.getItemData().type == type) {
				return item;
			}
		}
		return null;
	}

	public final void setItemSelected(ToolbarItemType type, boolean selected) {
		ToolbarItem item = getItem(type);
		// Unknown types are ignored.
		if (item != null) {
			item.setSelected(selected);
		}
	}
}
