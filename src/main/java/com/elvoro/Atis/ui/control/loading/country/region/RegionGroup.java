/*
 * A named list of RegionItems that orders itself against other groups by name using a
 * Chinese-locale Collator.
 */
package com.elvoro.Atis.ui.control.loading.country.region;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * RegionGroup:行政区域组
 *
 */
public final class RegionGroup implements Comparable {
	
	/** 行政区域组名称 */
	private String name = null;
	/** 排序号 */
	private int sortIndex = -1;
	/** 行政区域(国家)项列表 */
	private ArrayList items = null;
	
	/**
	 * The given items list is kept as is, and sortIndex is always -1 after construction.
	 */
	public RegionGroup(String groupName, ArrayList items) {
		this.name = groupName;
		this.sortIndex = -1;
		this.items = items;
	}
	
	/** 获取行政区域名称 */
	public final String getName() {
		return this.name;
	}
	
	/** 获取行政区域(国家)列表 */
	public final ArrayList getItems() {
		return this.items;
	}
	
	/**
	 * 按名称比较行政区域组
	 */
	@Override
	public final int compareTo(Object another) {
		RegionGroup group = (RegionGroup) another;
		// A null name on this side always returns -1, even when the other group's name is also
		// null.
		return this.name == null ? -1 : Collator.getInstance(Locale.CHINA)
				.compare((Object) this.name, (Object) group.name);
	}
	
}
