/*
 * Contract for logging in to devices, refreshing IP and DDNS devices in the background between
 * start() and stop(), activating a device with an admin password, updating its HTTP port and
 * channel names, and cancelling its push or cloud entry.
 */
package com.elvoro.Atis.business.api;

import android.content.Context;

import com.elvoro.Atis.entity.DeviceInfo;

/**
 * Device login service: counted logins, background refreshes and activation.
 */
public interface DeviceLoginBusiness {

	void init(Context aContext);

	boolean updateChannelNamesAsync(DeviceInfo aDevice);

	void refreshIpDevices();

	void refreshDdnsDevices();

	/** Stops the running IP and DDNS refreshes before their next device. */
	void stop();

	/** Starts both refreshes, IP and DDNS; the counterpart of stop(). */
	void start();

	boolean loginDevice(DeviceInfo aDevice);

	boolean activate(DeviceInfo aDevice, String adminPassword);

	void releaseLogin(DeviceInfo aDevice);

	void logoutImmediately(DeviceInfo aDevice);

	/** True while the device holds a session; takes no login. */
	boolean isLoggedIn(DeviceInfo aDevice);

	boolean updateHttpPort(DeviceInfo aDevice);

	boolean cancelPush(DeviceInfo device);

	boolean deleteCloudDevice(DeviceInfo device);
}
