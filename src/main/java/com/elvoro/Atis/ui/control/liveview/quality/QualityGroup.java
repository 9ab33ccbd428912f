package com.elvoro.Atis.ui.control.liveview.quality;

import java.util.ArrayList;

/**
 * 分辨率等中的entity
 * 
 */
public final class QualityGroup {

	/**
	 * A QualityGroup is one expandable row: name on the left, description on the right, children
	 * as options.
	 */
	String name = "";
	String description = "";
	private int selectedIndex = -1;
	ArrayList children = new ArrayList();
	QualityType type;

	/**
	 * 
	 * @param name
	 *            输出的字符串
	 * @param defaultTag
	 *            右侧显示的字符串
	 * @param type
	 *            分组类型
	 * @param childrenvalues
	 *            子列表
	 */
	public QualityGroup(String name, String defaultTag, QualityType type,
			ArrayList childrenvalues) {
		this.name = name;
		this.type = type;
		// The caller's list itself is stored, so later changes to it show up in the adapter.
		this.children = childrenvalues;
		this.description = defaultTag;
	}
}
