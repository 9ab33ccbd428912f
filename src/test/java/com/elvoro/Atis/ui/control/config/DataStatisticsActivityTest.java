/*
 * Opens the traffic statistics page as a user reaches it from the configuration menu, then checks
 * its six figures. These are mobile data today, this month and in total, then the same for Wi-Fi.
 * AppByteCounters replaces the platform's per-app byte counters with two static values the test
 * sets, and network() sets the active connection type. Each open() therefore adds the growth since
 * the last reading to that type's totals. Stored state survives restartProcess, which only drops
 * the app's singletons.
 */
package com.elvoro.Atis.ui.control.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Traffic statistics page: the app's data use by network, day, month and in total, and clearing it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataStatisticsActivityTest.AppByteCounters.class)
public class DataStatisticsActivityTest {

	/** The platform's byte counters of this app (the platform is the host here). */
	@Implements(android.net.TrafficStats.class)
	public static class AppByteCounters {
		/**
		 * Static so the shadow's static methods can read them; setUp zeroes both before each test.
		 */
		static long received;
		static long sent;

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return received;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return sent;
		}
	}

	/**
	 * Order assertShown compares in: mobile today, month and total, then Wi-Fi today, month and
	 * total.
	 */
	private static final int[] FIGURES = { R.id.network_today_flow_textview, R.id.network_month_flow_textview,
			R.id.network_history_flow_textview, R.id.wifi_today_flow_textview, R.id.wifi_month_flow_textview,
			R.id.wifi_history_flow_textview };

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		AppPreferences.getInstance().setCountryId(49);
		CloudAddressManager.getInstance().loadServers();
		AppByteCounters.received = 0;
		AppByteCounters.sent = 0;
	}

	@Test
	public void countsUseByNetworkAndDayAndClearsIt() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		AppByteCounters.received = 2L * 1024 * 1024;
		AppByteCounters.sent = 1024L * 1024;
		// First reading over Wi-Fi: 2 MB received plus 1 MB sent is 3.00MB for Wi-Fi today, month
		// and total; mobile stays 0B.
		assertShown(open(), "0B", "0B", "0B", "3.00MB", "3.00MB", "3.00MB");
		network(ConnectivityManager.TYPE_MOBILE);
		AppByteCounters.received += 1536;
		// Only the 1536 new bytes since the last reading go to mobile, shown as 1.50KB; Wi-Fi
		// keeps its 3.00MB.
		assertShown(open(), "1.50KB", "1.50KB", "1.50KB", "3.00MB", "3.00MB", "3.00MB");

		// the last reading was yesterday: today starts again, the month and total go on
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The stored day key is the yyyyMMdd number, so setting it to yesterday makes the next
		// reading begin a new day.
		AppPreferences.getInstance().setTraffic("day", Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday.getTime())));
		AppByteCounters.sent += 512;
		Activity page = open();
		// If yesterday was in this month, mobile month is 1536 + 512 = 2048 bytes, shown as
		// 2.00KB, and Wi-Fi month keeps 3.00MB. Otherwise both months restart, with 512B and 0B.
		String month = yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) ? "2.00KB" : "512B";
		// Mobile today holds just the 512 bytes sent since the last reading, and its total is
		// 2.00KB; Wi-Fi today restarts at 0B.
		assertShown(page, "512B", month, "2.00KB", "0B", month.equals("512B") ? "0B" : "3.00MB", "3.00MB");

		TextView clear = (TextView) page.findViewById(R.id.clear_data_textview);
		assertTrue(clear.isEnabled());
		// Clearing zeroes all six figures and disables both the clear text and its row.
		clear.performClick();
		assertShown(page, "0B", "0B", "0B", "0B", "0B", "0B");
		assertFalse(clear.isEnabled());
		assertFalse(page.findViewById(R.id.clear_data_layout).isEnabled());

		// kept over a restart of the app, and later use counts from the clearing
		DeviceScreens.restartProcess();
		// The cleared figures survive the restart; the counters' current values become the new
		// baseline.
		assertShown(open(), "0B", "0B", "0B", "0B", "0B", "0B");
		AppByteCounters.received += 100;
		// Still on mobile, 100 bytes more appear in all three mobile figures, counted from the
		// clearing.
		assertShown(open(), "100B", "100B", "100B", "0B", "0B", "0B");
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Menu -> Local Configuration -> Traffic Statistics, as the user opens the page. */
	private static Activity open() {
		// RootActivity opened on its configuration tab; idling lets posted work finish before the
		// row is clicked.
		RootActivity root = Robolectric.buildActivity(RootActivity.class, new Intent().putExtra("switch_to_fragment", BaseFragment.CONFIG)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		root.findViewById(R.id.data_statistics_layout).performClick();
		// The click only records the intent; the page is then built from that same intent, so it
		// gets the app's extras.
		Intent started = shadowOf(root).getNextStartedActivity();
		assertEquals(DataStatisticsActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(DataStatisticsActivity.class, started).setup().get();
	}

	private static void assertShown(Activity page, String... figures) {
		// Only the first six arguments are compared; passing fewer throws an index error.
		for (int i = 0; i < FIGURES.length; i++) {
			assertEquals(figures[i], ((TextView) page.findViewById(FIGURES[i])).getText().toString());
		}
	}
}
