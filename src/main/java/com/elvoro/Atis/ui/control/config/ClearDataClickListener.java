/*
 * Click handler for the data statistics page that clears the shared TrafficStats singleton and
 * then asks the activity to redraw, so the redraw always reads the zeroed counts.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

import com.elvoro.Atis.manager.traffic.TrafficStats;

final class ClearDataClickListener implements View.OnClickListener {
	final DataStatisticsActivity activity;

	ClearDataClickListener(DataStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 六个计数清零后刷新显示
		TrafficStats.getInstance().clear();
		this.activity.refreshTraffic();
	}
}
