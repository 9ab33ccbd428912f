/*
 * A single instance created when the class loads; the static init() has an empty body and keeps no
 * state.
 */
package com.elvoro.Atis.business.network;

/**
 * Network handling started with the app. Nothing reads a network state from it yet.
 */
public final class NetworkManager
{
	private static final NetworkManager instance = new NetworkManager();

	private NetworkManager()
	{
	}

	public static NetworkManager getInstance()
	{
		return instance;
	}

	public static void init()
	{
	}
}
