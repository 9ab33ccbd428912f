/*
 * A region entry with a name, a numeric code and a selection flag, whose ordering sorts by name
 * with a Chinese-locale Collator but places five fixed codes after all other items.
 */
package com.elvoro.Atis.ui.control.loading.country.region;

import java.text.Collator;
import java.util.Locale;

/**
 * RegionItem:区域项
 *
 */
public final class RegionItem implements Comparable {
	
	/** 区域项名称 */
	private String name = null;
	/** 排序号 */
	private int sortIndex = -1;
	/** 区域项代码 */
	private int code = -1;
	/** 是否被选择 */
	private boolean selected = false;
	
	public RegionItem(String itemName, int itemCode) {
		this.name = itemName;
		this.sortIndex = -1;
		this.code = itemCode;
	}
	
	/** 获取区域项名称 */
	public final String getName() {
		return this.name;
	}
	
	/** 设置区域项被选定 */
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/** 获取区域项代码 */
	public final int getCode() {
		return this.code;
	}
	
	/** 获取区域项是否被选定 */
	public final boolean isSelected() {
		return this.selected;
	}
	
	/*
	 * 按名称比较, 代码为143、249、324、452、511的项排在后面
	 */
	@Override
	public final int compareTo(Object another) {
		// Stays -1 when this item's name is null, so such an item sorts before the one it is
		// compared with.
		int result = -1;
		RegionItem item = (RegionItem) another;
		if (this.name != null) {
			// Being one of the five codes wins over everything, so comparing 143 with 249 gives 1
			// in both directions; their mutual order is left to the sort.
			if (this.code == 143 || this.code == 249 || this.code == 324
					|| this.code == 452 || this.code == 511) {
				result = 1;
			} else if (item.code == 143 || item.code == 249
					|| item.code == 324 || item.code == 452 || item.code == 511) {
				// Example: an ordinary item with code 100 compared with code 511 gives -1, placing
				// code 100 first.
				result = -1;
			} else {
				result = Collator.getInstance(Locale.CHINA).compare(
						(Object) this.name, (Object) item.name);
			}
		}
		return result;
	}
}
