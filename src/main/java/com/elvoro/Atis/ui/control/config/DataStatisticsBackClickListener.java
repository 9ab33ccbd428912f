/*
 * Click handler that closes the given DataStatisticsActivity by calling finish on it.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

final class DataStatisticsBackClickListener implements View.OnClickListener {
	final DataStatisticsActivity activity;

	DataStatisticsBackClickListener(DataStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
