package com.elvoro.Atis.business.network;

import com.elvoro.Atis.common.NetworkUtils;

/**
 * Network state as seen at start-up.
 */
public final class NetworkManager
{
	private static final NetworkManager instance = new NetworkManager();
	private volatile boolean available;

	private NetworkManager()
	{
	}

	public static NetworkManager getInstance()
	{
		return instance;
	}

	/** Reads the current connectivity. */
	public static void init()
	{
		instance.available = NetworkUtils.isNetworkAvailable();
	}
}
