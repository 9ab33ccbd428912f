/*
 * Turns cloud push payloads into CloudAlarmMessage objects and filters them against the device
 * configurations held by DeviceConfigManagerImpl. parseAlarm maps the alarm type to a localized
 * label and an index, then splits the comma-separated info into serial, time, channel and version.
 * It converts the device's zoned timestamp into an absolute instant and returns the message only
 * for a configured device with push enabled. handleNotification rebuilds a message from
 * notification extras and forwards it to AlarmNotifier when the serial matches a configured
 * device. buildErrorIntent creates the error broadcast that CloudMessageReceiver reads back.
 */
package com.elvoro.Atis.cloudpush;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.elvoro.Atis.R;
import com.elvoro.Atis.common.keys.IntentExtraKeys;
import com.elvoro.Atis.business.api.CloudMessageParserService;
import com.elvoro.Atis.manager.alarm.AlarmNotifier;
import com.elvoro.Atis.entity.CloudAlarmMessage;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public final class CloudMessageParser implements CloudMessageParserService {

    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls still create
     * only one instance.
     */
    private static CloudMessageParserService instance = null;

    public static synchronized CloudMessageParserService getInstance() {
        if (instance == null) {
            instance = new CloudMessageParser();
        }
        return instance;
    }

    @Override
    public CloudAlarmMessage parseAlarm(Context context, Intent intent) {

        final String alarmType = intent.getStringExtra(IntentExtraKeys.KEY_ALARM_TYPE);
        final String alarmInfo = intent.getStringExtra(IntentExtraKeys.KEY_ALARM_INFO);
        String messageType = null;
        int messageTypeIndex = 0;

        // 设备配置数量小于0时忽略消息
        if (DeviceConfigManagerImpl.getInstance().getCount() < 0) {
            return null;
        }

        // 检查报警类型和报警信息
        if (alarmType == null || alarmInfo == null || "".equals(alarmInfo)) {
            return null;
        }

        final CloudAlarmMessage cloudAlarmMessage = new CloudAlarmMessage();

        final Resources resources = context.getResources();

        // Type matching is case-insensitive, and each branch fixes the user-facing label and the
        // index stored on the message. tamperdetection shares the label and index 3 of
        // shelteralarm, pir uses a literal label instead of a string resource, and any other type
        // returns null.
        final String alarmType_lowerCase = alarmType.toLowerCase();
        if ("vmd".equals(alarmType_lowerCase)) {
            messageType = resources.getString(R.string.kMotionDetectionAlarm);
            messageTypeIndex = 0;

        } else if ("io".equals(alarmType_lowerCase)) {
            messageType = resources.getString(R.string.kIOAlarm);
            messageTypeIndex = 1;

        } else if ("shelteralarm".equals(alarmType_lowerCase)) {
            messageType = resources.getString(R.string.kShelterAlarm);
            messageTypeIndex = 3;

        } else if ("videoloss".equals(alarmType_lowerCase)) {
            messageType = resources.getString(R.string.kVideoLossAlarm);
            messageTypeIndex = 2;

        } else if ("tamperdetection".equals(alarmType_lowerCase)) {

            messageType = resources.getString(R.string.kShelterAlarm);
            messageTypeIndex = 3;

        } else if ("facedetection".equals(alarmType_lowerCase)) {

            messageType = resources.getString(R.string.kFaceDetectionAlarm);
            messageTypeIndex = 4;

        } else if ("defocus".equals(alarmType_lowerCase)) {

            messageType = resources.getString(R.string.kDefocusAlarm);
            messageTypeIndex = 5;

        } else if ("audioexception".equals(alarmType_lowerCase)) {

            messageType = resources.getString(R.string.kAudioExceptionAlarm);
            messageTypeIndex = 6;

        } else if ("scenechangedetection".equals(alarmType_lowerCase)) {
            messageType = resources.getString(R.string.kSceneChangeDetectionAlarm);
            messageTypeIndex = 7;

        } else if ("fielddetection".equals(alarmType_lowerCase)) {
            messageType = resources.getString(R.string.kFieldDetectionAlarm);
            messageTypeIndex = 8;

        } else if ("linedetection".equals(alarmType_lowerCase)) {

            messageType = resources.getString(R.string.kLineDetectionAlarm);
            messageTypeIndex = 9;

        } else if ("pir".equals(alarmType_lowerCase)) {

            messageType = "PIR";
            messageTypeIndex = 10;

        } else {
            return null;
        }

        cloudAlarmMessage.setMessageType(messageType);
        cloudAlarmMessage.setTypeIndex(messageTypeIndex);

        // alarmInfo is read as serial,time,channel,version; fewer than four fields or a
        // non-numeric channel throws, and the exception propagates to the caller.
        String[] alarmFields = alarmInfo.split(",");

        /* 解析推送消息内容 */
        cloudAlarmMessage.setDeviceSerial(alarmFields[0]);

        // 设备类型为1时，高16位为通道号，低8位为通道索引
        if (cloudAlarmMessage.getDeviceKind() == 1) {
            // For kind 1 the channel field packs two values: 131077 (0x00020005) gives channel
            // number 131077 >> 16 = 2 and index 0x05 = 5. When the upper 16 bits are 0, the
            // channel number is left unset.
            int iChannelNo = Integer.valueOf(alarmFields[2]);
            int highChannelNo = iChannelNo >> 16;
            if (highChannelNo > 0) {
                cloudAlarmMessage.setChannelNo(highChannelNo);
            }

            cloudAlarmMessage.setChannelIndex(iChannelNo & 0x000000ff);
        } else {
            cloudAlarmMessage.setChannelNo(Integer.valueOf(alarmFields[2]));
        }

        cloudAlarmMessage.setVersion(alarmFields[3]);

        // The time field is read as a date, then 'T', then hh:mm:ss followed by a zone written as
        // +hh:mm, -hh:mm or Z.
        String time = alarmFields[1];

        /*
         * 把Z时间统一改为+00:00，然后按照+00:00解析
         */
        if (time.contains("Z")) {
            // Z becomes +00:00, so a UTC time takes the positive-zone path with a zero offset.
            time = time.replaceAll("Z", "+00:00");

        }
        long appTime = 0L;
        long deviceTime = 0L;

        Calendar calendar = Calendar.getInstance();
        int year = 0;
        int mon = 0;
        int date = 0;
        int hour = 0;
        int min = 0;
        int second = 0;
        int zoneHour = 0;
        int zoneMinute = 0;
        int signal = 0;
        int offHour = 0;
        int offMinute = 0;

        String tempTime = "";
        String[] tempString = time.split("T");
        String strDate = tempString[0];
        String strTime = tempString[1];

        /* 时区部分以+或-与时间分隔 */
        String[] timeString = strTime.split("\\+");
        String strZone = null;
        String strTimePart = null;

        /* 时区为+ */
        if (null != timeString && timeString.length > 1) {
            signal = 1;
            strTimePart = timeString[0];
            strZone = timeString[1];

        } else {
            timeString = strTime.split("\\-");
            strTimePart = timeString[0];
            strZone = timeString[1];
        }

        String[] dateStrings = strDate.split("-");
        year = Integer.valueOf(dateStrings[0]);
        mon = Integer.valueOf(dateStrings[1]);
        date = Integer.valueOf(dateStrings[2]);

        String[] tiemStrings = strTimePart.split(":");
        hour = Integer.valueOf(tiemStrings[0]);
        min = Integer.valueOf(tiemStrings[1]);
        second = Integer.valueOf(tiemStrings[2]);

        String[] zoneStrings = strZone.split(":");
        // Zone hour and minute are both read without a sign; the direction is carried only by
        // signal.
        zoneHour = Integer.valueOf(zoneStrings[0]);
        zoneMinute = Integer.valueOf(zoneStrings[1]);

        TimeZone tz = java.util.TimeZone.getDefault();
        offHour = tz.getRawOffset() / 3600000;
        offMinute = tz.getRawOffset() % 3600000 / 60000;

        // The device zone offset in milliseconds; for example +05:30 gives 5*3600000 + 30*60000 =
        // 19800000.
        long diffTime = zoneHour * 60 * 60 * 1000 + zoneMinute * 60 * 1000;
        // The device's wall-clock fields are read as if they belonged to the phone's default zone;
        // the steps below undo that.
        calendar.set(year, mon - 1, date, hour, min, second);
        deviceTime = calendar.getTimeInMillis();

        // deviceTime keeps the device's wall-clock reading in the phone's zone, so formatting it
        // locally shows the device's local time.
        cloudAlarmMessage.setDeviceTime(deviceTime);

        // Subtracting a positive zone (or adding a negative one), then adding the phone's offset,
        // yields the real instant. For 10:00:00+08:00 on a phone at UTC+01:00, deviceTime is 09:00
        // UTC; minus 8 h gives 01:00 UTC, and plus 1 h gives 02:00 UTC, which equals 10:00 at
        // +08:00.
        if (signal != 0) {
            // 正时区消息的处理
            appTime = deviceTime - diffTime;
        } else {
            appTime = deviceTime + diffTime;
        }

        tempTime = "4500_CLOUD_MESSAGE zoneHour: " + zoneHour + " zoneMinute: " + zoneMinute + " offHour: "
                + offHour + " offMinute: " + offMinute;

        // getOffset includes daylight saving at deviceTime, unlike the raw offset read into
        // offHour and offMinute.
        calendar.setTimeInMillis(appTime + tz.getOffset(deviceTime));
        cloudAlarmMessage.setAppTime(calendar.getTimeInMillis());
        // 判断告警主机是否存在和开启pushstate
        DeviceInfo deviceInfo = DeviceConfigManagerImpl.getInstance().getConfigBySerialNo(
                cloudAlarmMessage.getDeviceSerial());
        boolean fromKnownDevice = false;
        // Only a configured device with pushState 1 can yield a message. The device's kind is
        // copied onto the message here, and a channel missing from the device's channels is still
        // accepted when that kind is 1.
        if (deviceInfo != null && deviceInfo.pushState == 1) {
            {
                cloudAlarmMessage.setDeviceKind(deviceInfo.kind);
                // 进一步验证通道在不在设备已配置通道当中
                Channel channel = deviceInfo.findChannel(cloudAlarmMessage.getChannelNo());
                if (channel != null) {
                    // 更新通道名
                    cloudAlarmMessage.setChannelName(channel.name);
                    fromKnownDevice = true;
                } else {
                    if (cloudAlarmMessage.getDeviceKind() == 1) {
                        fromKnownDevice = true;
                    }
                }

            }
        }

        if (fromKnownDevice) {
            return cloudAlarmMessage;
        } else {
            return null;
        }

    }

    @Override
    public void handleNotification(Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing int or long extra reads as 0 and a missing string as null, following Bundle's
        // defaults.
        final String deviceSerial = extras.getString("notification_device_serial");
        final String deviceName = extras.getString("notification_device_name");
        final int channelNo = extras.getInt("notification_channel_number");
        final String channelName = extras.getString("notification_channel_name");
        final String messageType = extras.getString("notification_message_type");
        final int messageTypeIndex = extras.getInt("notification_message_type_index");
        final long appTime = extras.getLong("notification_message_app_time");
        final long deviceTime = extras.getLong("notification_message_device_time");
        final String version = extras.getString("notification_version");

        CloudAlarmMessage cloudAlarmMessage = new CloudAlarmMessage();
        cloudAlarmMessage.setDeviceSerial(deviceSerial);
        cloudAlarmMessage.setDeviceName(deviceName);
        cloudAlarmMessage.setChannelNo(channelNo);
        cloudAlarmMessage.setChannelName(channelName);
        cloudAlarmMessage.setMessageType(messageType);
        cloudAlarmMessage.setTypeIndex(messageTypeIndex);
        cloudAlarmMessage.setAppTime(appTime);
        cloudAlarmMessage.setDeviceTime(deviceTime);
        cloudAlarmMessage.setVersion(version);

        ArrayList<DeviceInfo> allDevices = DeviceConfigManagerImpl.getInstance().getAllConfigs();
        boolean fromKnownDevice = false;
        // Unlike parseAlarm, only the serial is compared, so pushState and channels are not
        // checked before forwarding to AlarmNotifier.
        for (DeviceInfo deviceInfo : allDevices) {
            {
                if (cloudAlarmMessage.getDeviceSerial().equals(deviceInfo.getSerialNo())) {
                    fromKnownDevice = true;
                    break;
                }
            }
        }

        if (fromKnownDevice) {
            AlarmNotifier.getInstance().addDevice(cloudAlarmMessage);
        }
    }

    @Override
    public Intent buildErrorIntent(String errorCode) {
        // The action and the extra key match those CloudMessageReceiver tests in its error branch.
        Intent intent = new Intent("com.elvoro.Atis.cloudmessage.ERROR_INFO");
        intent.putExtra("get_registerid_error", errorCode);
        return intent;
    }

}
