/*
 * Two extra keys, one for the alarm type and one for the alarm details.
 */
package com.elvoro.Atis.common.keys;

/**
 * 推送广播的附加数据键
 */
public final class IntentExtraKeys {

	public static final String KEY_ALARM_TYPE = "alarm_type";
	public static final String KEY_ALARM_INFO = "alarm_info";
}
