/*
 * Callbacks that SlidingPaneLayout fires only when its open state actually flips.
 */
package com.elvoro.Atis.ui.component;

/**
 * SlidingPaneLayout打开或关闭时的回调
 */
public interface SlideStateListener {

	void onSlideOpened();

	void onSlideClosed();
}
