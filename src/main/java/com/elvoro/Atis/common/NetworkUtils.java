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

	/** True when a connection is active. */
	public static boolean isNetworkAvailable()
	{
		ConnectivityManager manager = (ConnectivityManager) CustomApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
