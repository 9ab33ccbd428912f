/*
 * One method with no arguments; the implementer decides what a touch resets.
 */
package com.elvoro.Atis.ui.control.main;

/**
 * RootActivity把每次按下事件转给它, 用来刷新直播的空闲计时
 */
public interface ActivityTouchListener {

	void refreshLiveView();
}
