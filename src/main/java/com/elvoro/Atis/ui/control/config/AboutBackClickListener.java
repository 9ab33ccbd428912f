/*
 * Click handler that closes the given AboutActivity by calling finish, whichever view was clicked.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

final class AboutBackClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
