/*
 * Node of a channel tree whose check state is derived: a node with ChannelBase children is checked
 * when all of them are, unchecked when none are, and partly checked otherwise, while a leaf uses
 * its own flag. getCounts feeds all three queries and recurses through each child's isChecked.
 */
package com.elvoro.Atis.ui.control.channel;

import com.elvoro.Atis.common.constant.ChannelSource;

import java.util.ArrayList;

/**
 * 通道树的节点: 分组的子项是ChannelBase时, 勾选状态由子项决定, 否则由自身决定.
 */
public class ChannelBase {

	public String name;
	/**
	 * Raw list; only ChannelBase entries count toward the check state, other entries are skipped.
	 */
	public ArrayList items;
	public ChannelSource source;
	/** 1: 整组作为一项勾选, 不展开 */
	protected int type = 0;
	private boolean checked = false;

	public ChannelBase(String name, ArrayList items, ChannelSource source) {
		this.name = name;
		// Null becomes an empty list, making the node a leaf.
		this.items = items == null ? new ArrayList() : items;
		this.source = source;
	}

	public int getType() {
		return type;
	}

	public void setChecked(boolean isChecked) {
		// Matters only for leaves; a node with ChannelBase children ignores its own flag.
		checked = isChecked;
	}

	/** {勾选的子节点个数, 子节点个数}; 没有子节点时为自身的{0或1, 1} */
	private int[] getCounts() {
		int nodes = 0;
		int count = 0;
		for (Object item : items) {
			if (item instanceof ChannelBase) {
				nodes++;
				if (((ChannelBase) item).isChecked()) {
					count++;
				}
			}
		}
		// Example: 3 children with 2 checked gives {2, 3}, neither checked nor unchecked, so
		// partly checked.
		return nodes == 0 ? new int[] { checked ? 1 : 0, 1 } : new int[] { count, nodes };
	}

	public boolean isChecked() {
		int[] counts = getCounts();
		return counts[0] == counts[1];
	}

	public boolean isUnchecked() {
		return getCounts()[0] == 0;
	}

	public boolean isPartChecked() {
		return !isUnchecked() && !isChecked();
	}
}
