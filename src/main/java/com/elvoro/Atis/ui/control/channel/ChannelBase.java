package com.elvoro.Atis.ui.control.channel;

import com.elvoro.Atis.common.constant.ChannelSource;

import java.util.ArrayList;

/**
 * 通道树的节点: 分组的子项是ChannelBase时, 勾选状态由子项决定, 否则由自身决定.
 */
public class ChannelBase {

	public String name;
	public ArrayList items;
	public ChannelSource source;
	/** 1: 整组作为一项勾选, 不展开 */
	protected int type = 0;
	private boolean checked = false;

	public ChannelBase(String name, ArrayList items, ChannelSource source) {
		this.name = name;
		this.items = items == null ? new ArrayList() : items;
		this.source = source;
	}

	public int getType() {
		return type;
	}

	public void setChecked(boolean isChecked) {
		checked = isChecked;
	}

	/** 勾选的子项个数; 没有子节点时为自身的0或1 */
	private int getCheckedCount() {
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
		if (nodes == 0) {
			return checked ? 1 : 0;
		}
		return count;
	}

	private int getNodeCount() {
		int nodes = 0;
		for (Object item : items) {
			if (item instanceof ChannelBase) {
				nodes++;
			}
		}
		return Math.max(nodes, 1);
	}

	public boolean isChecked() {
		return getCheckedCount() == getNodeCount();
	}

	public boolean isUnchecked() {
		return getCheckedCount() == 0;
	}

	public boolean isPartChecked() {
		return !isUnchecked() && !isChecked();
	}
}
