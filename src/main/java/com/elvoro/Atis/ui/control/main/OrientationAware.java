/*
 * Called with true when the side menu opens and false when it closes.
 */
package com.elvoro.Atis.ui.control.main;

/**
 * 侧边菜单打开或关闭时, 当前页面据此调整屏幕方向
 */
public interface OrientationAware {

	void applyOrientation(boolean menuOpen);
}
