/*
 * Holds one width and height pair in static fields, and each setSize call overwrites both
 * together.
 */
package com.elvoro.Atis.ui.control.common;

/**
 * 内容区域的当前大小.
 */
public final class ScreenSizeHolder {

	private static int width;
	private static int height;

	private ScreenSizeHolder() {
	}

	public static void setSize(int w, int h) {
		width = w;
		height = h;
	}
}
