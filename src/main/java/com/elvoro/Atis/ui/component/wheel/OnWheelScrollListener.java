/*
 * WheelView calls the start method on touch down and the finish method on lift or cancel.
 */
package com.elvoro.Atis.ui.component.wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted();

	void onScrollingFinished(WheelView wheel);
}
