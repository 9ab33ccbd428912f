/*
 * Drives the alarm and error broadcasts through the app's receiver and checks what the user ends
 * up seeing: a notification, the screen its tap leads to, the unread badge and toasts. A tap goes
 * to LoadingActivity, which hands the alarm to AlarmNotifier and starts RootActivity. Each test
 * first stores a device whose serial and channel match the alarm's info. Every broadcast is sent
 * to this package, and the main looper is idled before anything is asserted.
 */
package com.elvoro.Atis.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloudpush.CloudMessageParser;
import com.elvoro.Atis.common.keys.IntentExtraKeys;
import com.elvoro.Atis.entity.CloudAlarmMessage;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.alarm.AlarmNotifier;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.elvoro.Atis.ui.control.loading.LoadingActivity;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The two broadcasts of the manifest's CloudMessageReceiver, sent as the push client sends them. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageReceiverTest {

	private Context context;
	private DeviceInfo device;

	@Before
	public void setUp() throws Exception {
		// Runs before anything else so each test begins from the state DeviceScreens.freshStart()
		// sets up, not from what an earlier test left behind.
		DeviceScreens.freshStart();
		context = RuntimeEnvironment.getApplication();
		device = new DeviceInfo();
		device.setName("receiver");
		device.address = "127.0.0.1";
		device.port = 8100;
		device.setUserName("admin");
		device.setSerialNo("RCV0001");
		// pushState 1 means push is on; with 0 the parser drops the alarm, as
		// CloudMessageParserTest shows.
		device.pushState = 1;
		// The arguments are device id, name, channel type, channel number and enabled. Channel
		// number 1 is what the alarm's third field points at, so the opened message is named Gate.
		device.addChannel(new Channel(0, "Gate", 1, 1, true));
		// The assert stops the test at once if the config is refused, since every later check
		// depends on the stored serial RCV0001.
		assertTrue(DeviceConfigManagerImpl.getInstance().addConfigIfValid(device));
	}

	/**
	 * Sends an alarm the way the push client does: the action names the receiver, and the package
	 * limits delivery to this app.
	 */
	private void sendAlarm() {
		Intent intent = new Intent("com.elvoro.Atis.app.receiver.CloudMessageReceiver");
		intent.setPackage(context.getPackageName());
		intent.putExtra(IntentExtraKeys.KEY_ALARM_TYPE, "vmd");
		// The fields, split on commas, are serial, device time with its offset, channel number and
		// version.
		intent.putExtra(IntentExtraKeys.KEY_ALARM_INFO, "RCV0001,2026-03-01T10:00:00Z,1,V5");
		context.sendBroadcast(intent);
		// The broadcast is only delivered when the main looper runs; without idling, nothing would
		// have been posted yet at the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmInBackgroundPostsNotificationThatOpensTheAlarmList() {
		// Read before the alarm so the test can show that the notifier only gains the alarm once
		// the notification is tapped, not when it arrives.
		int before = AlarmNotifier.getInstance().getDeviceCount();

		sendAlarm();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(before, AlarmNotifier.getInstance().getDeviceCount());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// The saved intent is what the notification's PendingIntent would start, so its component
		// tells where a tap goes.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LoadingActivity.class.getName(), tap.getComponent().getClassName());

		// the app runs in the background: the tap handles the message and opens the main screen on no page
		CustomApplication.getInstance().getAppState().isLogin = true;
		// Only create() is run; that is enough for LoadingActivity to take the alarm and start its
		// next activity.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, tap).create().get();

		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
		// The default -9 is what a missing extra would read as.
		assertEquals(BaseFragment.NO_PAGE, next.getIntExtra("switch_to_fragment", -9));
		assertEquals(before + 1, AlarmNotifier.getInstance().getDeviceCount());
		CloudAlarmMessage opened = (CloudAlarmMessage) AlarmNotifier.getInstance().getDevices().getLast();
		// The type was sent as lowercase vmd and still maps to the motion detection string.
		assertEquals(context.getString(R.string.kMotionDetectionAlarm), opened.getMessageType());
		assertEquals("Gate", opened.getChannelName());
	}

	@Test
	public void coldLaunchFromTheNotificationShowsTheHeldAlarmOnTheBadge() throws Exception {
		// A country id is stored before the cold launch, so the launch runs with a country already
		// chosen.
		AppPreferences.getInstance().setCountryId(49);
		sendAlarm();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();

		// setup() runs create, start and resume, as a real cold launch does, unlike the create()
		// alone in the previous test.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, tap).setup().get();
		// The next activity is started asynchronously, so the test polls for it instead of reading
		// it at once.
		DeviceScreens.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		RootActivity root = Robolectric.buildActivity(RootActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
		// Idling lets posted work finish, such as filling the badge, before the view is read.
		shadowOf(Looper.getMainLooper()).idle();
		TextView badge = (TextView) root.findViewById(R.id.unread_indicator);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge counts the single alarm held from the tapped notification.
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void errorInfoShowsItsToast() {
		// buildErrorIntent builds the intent the push client sends on failure; the test only adds
		// its package.
		Intent error = CloudMessageParser.getInstance().buildErrorIntent("account_missing");
		error.setPackage(context.getPackageName());
		context.sendBroadcast(error);
		shadowOf(Looper.getMainLooper()).idle();
		// A known error code is shown as its own localized string.
		assertEquals(context.getString(R.string.kNeedGMailAccount), ShadowToast.getTextOfLatestToast());

		error = CloudMessageParser.getInstance().buildErrorIntent("SERVICE_NOT_AVAILABLE");
		error.setPackage(context.getPackageName());
		context.sendBroadcast(error);
		shadowOf(Looper.getMainLooper()).idle();
		// An error with no string of its own is shown as its raw text.
		assertEquals("SERVICE_NOT_AVAILABLE", ShadowToast.getTextOfLatestToast());
	}
}
