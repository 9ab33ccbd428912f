/*
 * Callback with a view's new and previous size in pixels, as MyFrameLayout forwards it.
 */
package com.elvoro.Atis.ui.component;

public interface OnSizeChangedListener {
	void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
