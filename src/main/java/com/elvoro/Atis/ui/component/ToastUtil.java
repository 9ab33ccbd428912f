/*
 * Static shortcuts around Toast.makeText: the show methods display at once, the resource form
 * always short, while makeText returns the toast unshown so the caller can change or show it
 * later.
 */
package com.elvoro.Atis.ui.component;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public final class ToastUtil {
	/**
	 * No instances; every member is static.
	 */
	private ToastUtil() {
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
