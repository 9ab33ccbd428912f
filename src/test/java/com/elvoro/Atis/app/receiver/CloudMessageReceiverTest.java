package com.elvoro.Atis.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvoro.Atis.R;
import com.elvoro.Atis.cloudpush.CloudMessageParser;
import com.elvoro.Atis.common.keys.IntentExtraKeys;
import com.elvoro.Atis.entity.CloudAlarmMessage;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.alarm.AlarmNotifier;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.loading.LoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The two broadcasts of the manifest's CloudMessageReceiver, sent as the push client sends them. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageReceiverTest {

	private Context context;
	private DeviceInfo device;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		device = new DeviceInfo();
		device.setName("receiver");
		device.address = "127.0.0.1";
		device.port = 8100;
		device.setUserName("admin");
		device.setSerialNo("RCV0001");
		device.pushState = 1;
		device.addChannel(new Channel(0, "Gate", 1, 1, true));
		assertTrue(DeviceConfigManagerImpl.getInstance().addConfigIfValid(device));
	}

	@After
	public void tearDown() {
		DeviceConfigManagerImpl.getInstance().removeConfig(device.getId());
	}

	private void sendAlarm() {
		Intent intent = new Intent("com.elvoro.Atis.app.receiver.CloudMessageReceiver");
		intent.setPackage(context.getPackageName());
		intent.putExtra(IntentExtraKeys.KEY_ALARM_TYPE, "vmd");
		intent.putExtra(IntentExtraKeys.KEY_ALARM_INFO, "RCV0001,2026-03-01T10:00:00Z,1,V5");
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmWithAppInFrontRaisesUnreadCount() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context.getPackageName(), LoadingActivity.class.getName());
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
		int before = AlarmNotifier.getInstance().getDeviceCount();

		sendAlarm();

		assertEquals(before + 1, AlarmNotifier.getInstance().getDeviceCount());
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void alarmInBackgroundPostsNotificationThatOpensTheAlarmList() {
		int before = AlarmNotifier.getInstance().getDeviceCount();

		sendAlarm();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(before, AlarmNotifier.getInstance().getDeviceCount());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LoadingActivity.class.getName(), tap.getComponent().getClassName());

		Robolectric.buildActivity(LoadingActivity.class, tap).create();

		assertEquals(before + 1, AlarmNotifier.getInstance().getDeviceCount());
		CloudAlarmMessage opened = (CloudAlarmMessage) AlarmNotifier.getInstance().getDevices().getLast();
		assertEquals(context.getString(R.string.kMotionDetectionAlarm), opened.getMessageType());
		assertEquals("Gate", opened.getChannelName());
	}

	@Test
	public void errorInfoShowsItsToast() {
		Intent error = CloudMessageParser.getInstance().buildErrorIntent("account_missing");
		error.setPackage(context.getPackageName());
		context.sendBroadcast(error);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(context.getString(R.string.kNeedGMailAccount), ShadowToast.getTextOfLatestToast());

		error = CloudMessageParser.getInstance().buildErrorIntent("SERVICE_NOT_AVAILABLE");
		error.setPackage(context.getPackageName());
		context.sendBroadcast(error);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SERVICE_NOT_AVAILABLE", ShadowToast.getTextOfLatestToast());
	}
}
