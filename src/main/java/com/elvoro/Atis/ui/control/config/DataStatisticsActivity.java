/*
 * Displays mobile and Wi-Fi traffic for today, this month and all time, read from the shared
 * TrafficStats instance and formatted with its formatBytes. onCreate binds every view first and
 * then calls refreshTraffic. That method fills the six values and decides whether the clear-data
 * control can be used. The clear handler is given this activity.
 */
package com.elvoro.Atis.ui.control.config;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.manager.traffic.TrafficStats;
import com.elvoro.Atis.ui.control.main.BaseActivity;

public class DataStatisticsActivity extends BaseActivity {

	private TextView todayNetworkFlowView;
	private TextView monthNetworkFlowView;
	private TextView historyNetworkFlowView;

	private TextView wifiTitleView;
	private TextView todayWifiFlowView;
	private TextView monthWifiFlowView;
	private TextView historyWifiFlowView;

	private RelativeLayout clearDataLayout;
	private TextView clearDataView;

	private final String wifiLabel = "Wi-Fi";

	/**
	 * Needs the views bound by onCreate first, or it would dereference null fields. Each call
	 * rereads the singleton, so the screen shows the counts as they are at call time.
	 */
	final void refreshTraffic() {
		// 流量统计信息
		final TrafficStats flowStats = TrafficStats.getInstance();

		todayNetworkFlowView.setText(TrafficStats.formatBytes(flowStats.mobileToday));
		monthNetworkFlowView.setText(TrafficStats.formatBytes(flowStats.mobileMonth));
		historyNetworkFlowView.setText(TrafficStats.formatBytes(flowStats.mobileTotal));

		todayWifiFlowView.setText(TrafficStats.formatBytes(flowStats.wifiToday));
		monthWifiFlowView.setText(TrafficStats.formatBytes(flowStats.wifiMonth));
		historyWifiFlowView.setText(TrafficStats.formatBytes(flowStats.wifiTotal));

		// Clearing is offered only when some traffic was recorded. Totals of 0 and 0 disable it,
		// while 0 mobile and 5 Wi-Fi bytes enable it. The row and its text are toggled together so
		// they look and behave alike.
		if (flowStats.mobileTotal == 0 && flowStats.wifiTotal == 0) {
			clearDataLayout.setEnabled(false);
			clearDataView.setEnabled(false);
		} else {
			clearDataLayout.setEnabled(true);
			clearDataView.setEnabled(true);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.data_statistics_layout);

		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		centerTitle.setText(R.string.kTrafficStatistics);

		todayNetworkFlowView = (TextView) findViewById(R.id.network_today_flow_textview);
		monthNetworkFlowView = (TextView) findViewById(R.id.network_month_flow_textview);
		historyNetworkFlowView = (TextView) findViewById(R.id.network_history_flow_textview);

		wifiTitleView = (TextView) findViewById(R.id.wifi_title_textview);
		// The Wi-Fi heading comes from a fixed field, not a string resource, so it reads the same
		// in every language.
		wifiTitleView.setText(wifiLabel);

		todayWifiFlowView = (TextView) findViewById(R.id.wifi_today_flow_textview);
		monthWifiFlowView = (TextView) findViewById(R.id.wifi_month_flow_textview);
		historyWifiFlowView = (TextView) findViewById(R.id.wifi_history_flow_textview);

		clearDataLayout = (RelativeLayout) findViewById(R.id.clear_data_layout);
		clearDataView = (TextView) findViewById(R.id.clear_data_textview);

		// 刷新流量信息
		refreshTraffic();

		// back button
		leftButton.setOnClickListener(new DataStatisticsBackClickListener(this));

		// clear data view
		clearDataView.setOnClickListener(new ClearDataClickListener(this));

	}
}
