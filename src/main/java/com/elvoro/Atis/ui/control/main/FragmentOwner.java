/*
 * A page calls onExitRequested on its owner, and the owner decides how to exit.
 */
package com.elvoro.Atis.ui.control.main;

/**
 * 页面Fragment的所有者, 负责处理页面请求的事件
 */
public interface FragmentOwner {

	void onExitRequested();
}
