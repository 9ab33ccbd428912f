/*
 * Click handler that closes the given HelpActivity by calling finish on it.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

final class HelpBackClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpBackClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
