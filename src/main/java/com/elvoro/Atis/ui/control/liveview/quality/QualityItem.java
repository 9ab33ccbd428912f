/*
 * A plain holder whose fields are package-private, so only classes in the quality package read or
 * set them.
 */
package com.elvoro.Atis.ui.control.liveview.quality;

/**
 * One option of a QualityGroup: its name and whether it is the one in effect.
 */
public final class QualityItem {

	String name = "";
	boolean isSelected = false;

	public QualityItem(String name, boolean isSelected) {
		this.name = name;
		this.isSelected = isSelected;
	}
}
