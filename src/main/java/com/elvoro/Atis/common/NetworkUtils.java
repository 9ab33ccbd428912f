/*
 * Asks ConnectivityManager for the active network on each call, without caching, and answers
 * whether one is connected or is Wi-Fi.
 */
package com.elvoro.Atis.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvoro.Atis.app.CustomApplication;

/**
 * Network state of the phone.
 */
public final class NetworkUtils
{
	private NetworkUtils()
	{
	}

	private static NetworkInfo activeNetwork()
	{
		ConnectivityManager manager = (ConnectivityManager) CustomApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No service and no active network both yield null, which the callers read as false.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/** True when a connection is active. */
	public static boolean isNetworkAvailable()
	{
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/** True when the connection in use is Wi-Fi. */
	public static boolean isWifi()
	{
		NetworkInfo info = activeNetwork();
		// Checks the type only, not whether the network is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
