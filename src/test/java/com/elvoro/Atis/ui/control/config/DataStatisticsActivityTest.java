package com.elvoro.Atis.ui.control.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.manager.traffic.TrafficStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Traffic statistics page: the six figures, and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class DataStatisticsActivityTest {

	private static final int[] FIGURES = { R.id.network_today_flow_textview, R.id.network_month_flow_textview,
			R.id.network_history_flow_textview, R.id.wifi_today_flow_textview, R.id.wifi_month_flow_textview,
			R.id.wifi_history_flow_textview };

	@Test
	public void showsFiguresAndClearsThem() {
		TrafficStats stats = TrafficStats.getInstance();
		stats.mobileToday = 512;
		stats.mobileMonth = 1536;
		stats.mobileTotal = 2L * 1024 * 1024;
		stats.wifiToday = 3L * 1024 * 1024;
		stats.wifiMonth = 1024L * 1024 * 1024;
		stats.wifiTotal = 2L * 1024 * 1024 * 1024;
		Activity page = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
		String[] shown = { "512B", "1.50KB", "2.00MB", "3.00MB", "1.00GB", "2.00GB" };
		for (int i = 0; i < FIGURES.length; i++) {
			assertEquals(shown[i], text(page, FIGURES[i]));
		}
		TextView clear = (TextView) page.findViewById(R.id.clear_data_textview);
		assertTrue(clear.isEnabled());

		clear.performClick();
		for (int id : FIGURES) {
			assertEquals("0B", text(page, id));
		}
		assertEquals(0, stats.mobileTotal + stats.wifiTotal + stats.mobileToday + stats.wifiMonth);
		assertFalse(clear.isEnabled());
		assertFalse(page.findViewById(R.id.clear_data_layout).isEnabled());
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
