/*
 * WindowGroup creates one listener per window, holding that window's index. A tap selects the
 * window, which can also switch the grid page shown.
 */
package com.elvoro.Atis.ui.control.liveview;

import android.view.View;

final class WindowClickListener implements View.OnClickListener {

	final WindowGroup group;
	final int index;

	WindowClickListener(WindowGroup group, int index) {
		this.group = group;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		group.selectWindow(index);
	}
}
