/*
 * Computes the usable screen height from the display metrics and the platform's status bar
 * dimension.
 */
package com.elvoro.Atis.ui.control.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels.
 */
public final class ScreenUtil {
	private ScreenUtil() {
	}

	/** Display height without the status bar; landscape takes the shorter side as the height. */
	public static int getScreenHeight(Activity activity, boolean isTablet, boolean landscape) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Landscape takes the shorter side and portrait the longer one, so a 1080 by 1920 display
		// in portrait gives 1920 minus the status bar.
		int height = landscape ? Math.min(metrics.widthPixels, metrics.heightPixels)
				: Math.max(metrics.widthPixels, metrics.heightPixels);
		return height - getStatusBarHeight(activity);
	}

	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is missing, and the status bar height is then
		// 0.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
