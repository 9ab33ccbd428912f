/*
 * Called by WheelView after each change of the current item, with the old and new index.
 */
package com.elvoro.Atis.ui.component.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldItem, int newItem);
}
