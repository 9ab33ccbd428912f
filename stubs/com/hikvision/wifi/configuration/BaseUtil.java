package com.hikvision.wifi.configuration;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Stand-in for the Wi-Fi configuration library's helpers: the phone's Wi-Fi address and network name.
 */
public final class BaseUtil {

	private BaseUtil() {
	}

	private static WifiInfo info(Context context) {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return manager == null ? null : manager.getConnectionInfo();
	}

	public static String getMaskIpAddress(Context context) {
		WifiInfo info = info(context);
		int ip = info == null ? 0 : info.getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	public static String getWifiSSID(Context context) {
		WifiInfo info = info(context);
		String ssid = info == null ? null : info.getSSID();
		return ssid == null ? "" : ssid.replace("\"", "");
	}
}
