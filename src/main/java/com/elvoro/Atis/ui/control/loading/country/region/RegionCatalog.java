/*
 * Loads region groups from nested Android array resources into one shared list, with each group's
 * items sorted by RegionItem's ordering and the groups sorted by name. Lookups by region code scan
 * every group and item in that sorted order. selectItem marks every item whose code matches as
 * selected and clears all others. Every method that reads or writes the list holds the list's own
 * lock. Until load has run, the list is empty and the lookups return null.
 */
package com.elvoro.Atis.ui.control.loading.country.region;

import android.content.Context;
import android.content.res.TypedArray;

import com.elvoro.Atis.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 行政区域目录管理类(单例)<br>
 *
 */
public final class RegionCatalog {
	
	/**
	 * Created lazily by getInstance; the method is synchronized so two threads cannot each create
	 * an instance.
	 */
	private static RegionCatalog instance = null;
	
	/**
	 * Holds RegionGroup objects and also serves as the lock for every access to them.
	 */
	private final ArrayList regions = new ArrayList();
	
	private RegionCatalog() {}
	
	public static synchronized RegionCatalog getInstance() {
		if (instance == null) {
			instance = new RegionCatalog();
		}
		return instance;
	}
	
	/**
	 * findItem:根据区域代码在区域组中找到匹配的一项
	 * @param group
	 * @param regionCode 区域代码
	 * @return 找到返回匹配到的区域项, 否则返回null<br>
	 */
	public static RegionItem findItem(final RegionGroup group, int regionCode) {
		// Returns the first item in the group's order whose code matches, so later duplicates are
		// never returned; no lock is taken, and the group need not come from this catalog.
		RegionItem foundItem = null;
		Iterator iterator = group.getItems().iterator();
		while (iterator.hasNext()) {
			RegionItem item = (RegionItem) iterator.next();
			if (item.getCode() != regionCode) {
				continue;
			} else {
				foundItem = item;
				break;
			}
		}
		return foundItem;
	}
	
	/**
	 * findGroupByCode:根据代码在行政区域目录中找到匹配的区域组<br>
	 * @param regionCode
	 * @return 找到返回匹配的区域组, 否则返回null<br>
	 */
	public final RegionGroup findGroupByCode(int regionCode) {
		// Returns the first group, in sorted order, that holds an item with the code; when no item
		// matches in any group, the result stays null.
		RegionGroup foundGroup = null;
		synchronized (this.regions) {
			Iterator iterator = this.regions.iterator();
			while (iterator.hasNext()) {
				RegionGroup group = (RegionGroup) iterator.next();
				Iterator itemIter = group.getItems().iterator();
				while (itemIter.hasNext()) {
					RegionItem item = (RegionItem) itemIter.next();
					if (item.getCode() != regionCode) {
						continue;
					} else {
						foundGroup = group;
						break;
					}
				}
				// The inner break only leaves the item loop, so this check is what stops the scan
				// of further groups once a match is found.
				if (foundGroup == null) {
					continue;
				} else {
					break;
				}
			}
			return foundGroup;
		}
	}
	
	/** 从资源加载行政区域目录: 每组的第0项为组名, 第2项为区域名称数组, 第3项为区域代码数组 */
	public final void load(Context context) {
	  synchronized (this.regions) {
	    // Clearing first makes a second load replace the catalog instead of appending duplicate
	    // groups.
	    this.regions.clear();
	    // Each entry of this array is the resource id of one group's own typed array.
	    TypedArray groupArrays = context.getResources().obtainTypedArray(R.array.hik_online_region);
	    for (int i = 0; i < groupArrays.length(); i++)
	    {
	      TypedArray groupArray = context.getResources().obtainTypedArray(groupArrays.getResourceId(i, -1));
	      ArrayList items = new ArrayList();
	      // Index 1 of each group array is never read.
	      String groupName = context.getResources().getString(groupArray.getResourceId(0, -1));
	      String[] itemNames = context.getResources().getStringArray(groupArray.getResourceId(2, -1));
	      int[] itemCodes = context.getResources().getIntArray(groupArray.getResourceId(3, -1));
	      // The loop length comes from the names array, so the codes array must have at least as
	      // many entries, or itemCodes[j] throws ArrayIndexOutOfBoundsException.
	      for (int j = 0; j < itemNames.length; j++)
	        items.add(new RegionItem(itemNames[j], itemCodes[j]));
	      // Items are sorted with RegionItem.compareTo, which puts the five special codes after
	      // the name-sorted rest.
	      Collections.sort(items);
	      this.regions.add(new RegionGroup(groupName, items));
	      // Each nested TypedArray is recycled once its ids are read; the outer one is recycled
	      // after the loop.
	      groupArray.recycle();
	    }
	    groupArrays.recycle();
	    Collections.sort(this.regions);
	    return;
	  
	  }
	}
	
	/** 获取行政区域组列表 */
	public final ArrayList getRegions() {
		ArrayList list;
		synchronized (this.regions) {
			// The live list itself is returned, so the lock covers only reading the reference; a
			// caller iterating it is not protected from a concurrent load.
			list = this.regions;
		}
		return list;
	}

	/**
	 * 选定行政区域目录中指定的行政区域
	 * 
	 * @param regionCode
	 *            设定的行政区域代码
	 */
	public final void selectItem(int regionCode) {
		// Every item in every group is visited, so an earlier selection is cleared and duplicate
		// codes are all selected.
		synchronized (this.regions) {
			Iterator iterator = this.regions.iterator();
			while (iterator.hasNext()) {
				RegionGroup regionGroup = (RegionGroup) iterator.next();
				Iterator regionItemIter = regionGroup.getItems().iterator();
				while (regionItemIter.hasNext()) {
					RegionItem regionItem = (RegionItem) regionItemIter.next();
					if (regionItem.getCode() == regionCode) {
						regionItem.setSelected(true);
					} else {
						regionItem.setSelected(false);
					}
				}
			}
			return;
		}
	}
	
}
