/*
 * Contract for turning a push intent into a CloudAlarmMessage, handling a notification intent, and
 * building an intent for an error code.
 */
package com.elvoro.Atis.business.api;

import android.content.Context;
import android.content.Intent;

import com.elvoro.Atis.entity.CloudAlarmMessage;

/**
 * 云推送消息解析接口
 */
public interface CloudMessageParserService {

	CloudAlarmMessage parseAlarm(Context context, Intent intent);

	void handleNotification(Intent intent);

	Intent buildErrorIntent(String errorCode);
}
