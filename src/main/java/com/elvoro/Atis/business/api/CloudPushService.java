/*
 * Contract for subscribing and unsubscribing devices to cloud push, removing them, and registering
 * or logging out the push token.
 */
package com.elvoro.Atis.business.api;

import com.elvoro.Atis.entity.DeviceInfo;

/**
 * 云推送业务接口
 */
public interface CloudPushService {

	boolean subscribe(DeviceInfo deviceInfo);

	boolean unsubscribe(DeviceInfo deviceInfo);

	void unsubscribeAll();

	boolean removeDevice(DeviceInfo deviceInfo);

	boolean registerPushToken(String pushToken);

	boolean logoutPushToken(String pushToken);

	boolean removeAllDevices(String ddnsServer);
}
