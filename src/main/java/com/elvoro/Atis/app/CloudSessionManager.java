/*
 * Turns a cloud alarm into a system notification whose tap opens LoadingActivity, with the alarm's
 * fields carried as extras. dispatchAlarm runs under the instance lock and takes a fresh number
 * for each alarm. That number is both the notification id and the PendingIntent request code, so
 * earlier notifications stay on screen with their own data.
 */
package com.elvoro.Atis.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elvoro.Atis.R;
import com.elvoro.Atis.entity.CloudAlarmMessage;
import com.elvoro.Atis.ui.control.loading.LoadingActivity;

/**
 * 程序不在前台时，把云推送告警发到通知栏；点击通知打开程序并把告警交给告警列表
 */
public final class CloudSessionManager {

	private static final String CHANNEL_ID = "cloud_alarm";

	private static CloudSessionManager instance = null;

	// 每条告警一个通知
	private int notificationId = 0;

	public static synchronized CloudSessionManager getInstance() {
		if (instance == null) {
			instance = new CloudSessionManager();
		}
		return instance;
	}

	public synchronized void dispatchAlarm(CloudAlarmMessage message) {
		Context context = CustomApplication.getInstance().getApplicationContext();
		// Example: the third alarm gets 3. Because the request code differs, FLAG_UPDATE_CURRENT
		// cannot overwrite the extras of alarm 1 or 2, whose intents differ only in their extras.
		notificationId++;

		Intent intent = new Intent(context, LoadingActivity.class);
		// The activity is started from the application context, outside any existing task, so a
		// new task is needed.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("is_from_notification", true);
		intent.putExtra("notification_device_serial", message.getDeviceSerial());
		intent.putExtra("notification_device_name", message.getDeviceName());
		intent.putExtra("notification_channel_number", message.getChannelNo());
		intent.putExtra("notification_channel_name", message.getChannelName());
		intent.putExtra("notification_message_type", message.getMessageType());
		intent.putExtra("notification_message_type_index", message.getTypeIndex());
		intent.putExtra("notification_message_app_time", message.getAppTime());
		intent.putExtra("notification_message_device_time", message.getDeviceTime());
		intent.putExtra("notification_version", message.getVersion());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// Notification channels exist only from Android O; creating an existing channel again with
		// the same id leaves it unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.kAlarmNotification), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		// Text example: serial "A1" on channel 2 shows "A1 2".
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(message.getMessageType())
				.setContentText(message.getDeviceSerial() + " " + message.getChannelNo())
				.setWhen(message.getAppTime())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		manager.notify(notificationId, builder.build());
	}
}
