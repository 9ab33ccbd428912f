/*
 * Single click listener shared by all items of one Toolbar, handing the clicked view back to it.
 */
package com.elvoro.Atis.ui.component;

import android.view.View;

final class ToolbarItemClickDispatcher implements View.OnClickListener {

	final Toolbar toolbar;

	ToolbarItemClickDispatcher(Toolbar owner) {
		toolbar = owner;
	}

	@Override
	public final void onClick(View view) {
		// Toolbar.addItem installs this listener on ToolbarItem views, so the cast holds for them.
		toolbar.dispatchItemClick((ToolbarItem) view);
	}
}
