/*
 * Exercises RootActivity. The left button slides the menu pane open over a mask, choosing a menu
 * item swaps in its page fragment and closes the pane, and a touch on the mask also closes it.
 * Back asks for confirmation and, on yes, logs devices out, clears application state and closes
 * every open activity on a separate thread. An alarm broadcast while RootActivity is the top task
 * raises the count on the unread badge without posting a notification. setUp resets shared state
 * before each test.
 */
package com.elvoro.Atis.ui.control.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.common.keys.IntentExtraKeys;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.component.SlidingPaneLayout;
import com.elvoro.Atis.ui.control.config.AboutActivity;
import com.elvoro.Atis.ui.control.config.LocalConfigFragment;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.elvoro.Atis.ui.control.devices.LocalDeviceListFragment;
import com.elvoro.Atis.ui.control.images.PictureVideoFragment;
import com.elvoro.Atis.ui.control.liveview.LiveViewFragment;
import com.elvoro.Atis.ui.control.playback.PlaybackFragment;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The main screen: sliding menu, page switching, exit, and the unread alarm badge (an alarm in front posts no notification). */
@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

	/**
	 * Indexed by menu position: item 0 is the live view, and the other four share a single
	 * fragment tag.
	 */
	private static final Class<?>[] PAGES = { LiveViewFragment.class, PlaybackFragment.class,
			LocalDeviceListFragment.class, PictureVideoFragment.class, LocalConfigFragment.class };

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
	}

	@Test
	public void menuOpensSwitchesPagesAndCloses() {
		CloudAddressManager.getInstance().setCountryId(49);
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		SlidingPaneLayout pane = (SlidingPaneLayout) root.findViewById(R.id.sliding_pane_layout);
		View content = root.findViewById(R.id.sliding_Pane_right_content);
		View mask = root.findViewById(R.id.mask_layout);
		ListView menu = (ListView) root.findViewById(R.id.menu_control_list);
		FragmentManager fragments = root.getSupportFragmentManager();
		assertEquals(PAGES.length, menu.getAdapter().getCount());

		// Pages are visited out of order and the loop ends on 0, so every switch replaces a
		// different page and the live view tag is checked last.
		for (int page : new int[] { 4, 1, 2, 3, 0 }) {
			root.findViewById(R.id.sliding_left_button).performClick();
			idle();
			assertTrue(pane.isOpen() && menu.isEnabled());
			assertEquals(View.VISIBLE, mask.getVisibility());
			// While the pane is open, the content is shifted right by exactly the width of the
			// menu.
			assertEquals(root.findViewById(R.id.menu_list_layout).getWidth(), content.getLeft());

			menu.performItemClick(null, page, page);
			idle();
			assertFalse(pane.isOpen());
			assertEquals(View.GONE, mask.getVisibility());
			// Only the live view is kept under "liveview_fragment", and each other page replaces
			// whatever is under "other_fragment", so the class check tells which page was switched
			// in.
			String tag = page == 0 ? "liveview_fragment" : "other_fragment";
			assertTrue(PAGES[page].isInstance(fragments.findFragmentByTag(tag)));
		}

		root.findViewById(R.id.sliding_left_button).performClick();
		// A single ACTION_DOWN on the visible mask is enough to close the pane, after which the
		// content's left edge returns to 0.
		mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		idle();
		assertFalse(pane.isOpen());
		assertEquals(View.GONE, mask.getVisibility());
		assertEquals(0, content.getLeft());
	}

	@Test
	public void backAsksThenExitsOnConfirm() throws Exception {
		// A simulated device is logged in before RootActivity starts, so exit has an open session
		// to close. A userId of -1 afterwards shows it was logged out.
		SimulatedDevices.add("127.0.0.1", 8300, "admin", "exit1").channels(1, 0, 0);
		DeviceInfo device = storedDevice(8300, "exit1");
		assertTrue(DeviceLoginManager.getInstance().loginDevice(device));
		CustomApplication.getInstance().getAppState().isLogin = true;
		// AboutActivity stays open underneath so the test can check that exit closes other screens
		// too, not only RootActivity.
		Activity other = Robolectric.buildActivity(AboutActivity.class).setup().get();
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		assertTrue(CustomApplication.getInstance().getAppState().initialized);

		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(root.getString(R.string.kLogoutApp) + "?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancel must dismiss the dialog and leave the activity running.
		assertFalse(ask.isShowing() || root.isFinishing());

		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(root.isFinishing());
		// the exit runs on its own thread: devices logged out, state reset, every screen closed
		DeviceScreens.waitFor(() -> other.isFinishing() && device.userId == -1
				&& !CustomApplication.getInstance().getAppState().initialized
				&& !CustomApplication.getInstance().getAppState().isLogin);
	}

	@Test
	public void alarmInFrontRaisesUnreadBadge() {
		DeviceInfo device = storedDevice(8301, "");
		// The device gets the serial number that the alarm info begins with, so the broadcast can
		// be matched to this stored device.
		device.setSerialNo("BADGE0001");
		device.pushState = 1;
		device.addChannel(new Channel(0, "Door", 1, 1, true));
		DeviceConfigManagerImpl.getInstance().updateConfig(device, false);
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		TextView badge = (TextView) root.findViewById(R.id.unread_indicator);
		assertEquals(View.GONE, badge.getVisibility());
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, RootActivity.class);
		// The faked running-task list puts RootActivity on top, so the app counts as in front when
		// the alarms arrive.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		for (int i = 1; i <= 2; i++) {
			// The intent is limited to the app's own package. Two alarms whose info strings differ
			// give a badge of "2", so they are counted separately rather than merged.
			Intent alarm = new Intent("com.elvoro.Atis.app.receiver.CloudMessageReceiver").setPackage(context.getPackageName());
			alarm.putExtra(IntentExtraKeys.KEY_ALARM_TYPE, "vmd");
			alarm.putExtra(IntentExtraKeys.KEY_ALARM_INFO, "BADGE0001,2026-03-01T10:00:0" + i + "Z,1,V5");
			context.sendBroadcast(alarm);
			idle();
		}
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the app in front, the alarm updates the badge instead of posting a notification.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	private static DeviceInfo storedDevice(int port, String password) {
		DeviceInfo device = new DeviceInfo();
		device.setName("main " + port);
		device.address = "127.0.0.1";
		device.port = port;
		device.setUserName("admin");
		device.setPassword(password);
		// The config must pass validation here; otherwise the test fails at this point rather than
		// later in a confusing way.
		assertTrue(DeviceConfigManagerImpl.getInstance().addConfigIfValid(device));
		return device;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
