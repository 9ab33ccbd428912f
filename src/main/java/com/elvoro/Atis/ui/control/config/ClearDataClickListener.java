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
		final TrafficStats stats = TrafficStats.getInstance();
		stats.mobileToday = 0;
		stats.mobileMonth = 0;
		stats.mobileTotal = 0;
		stats.wifiToday = 0;
		stats.wifiMonth = 0;
		stats.wifiTotal = 0;
		this.activity.refreshTraffic();
	}
}
