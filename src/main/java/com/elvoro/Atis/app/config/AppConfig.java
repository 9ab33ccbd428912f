/*
 * Reads and writes options in the private "app_config" SharedPreferences file. The file is looked
 * up on every access, so the object caches no state.
 */
package com.elvoro.Atis.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.common.constant.DeviceType;

/**
 * Options of the app: the connection type last chosen for a new device, automatic refresh.
 */
public final class AppConfig
{
	private static AppConfig instance;

	private AppConfig()
	{
	}

	private static SharedPreferences prefs()
	{
		return CustomApplication.getInstance().getSharedPreferences("app_config", Context.MODE_PRIVATE);
	}

	public static synchronized AppConfig getInstance()
	{
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

	/** A DeviceType value; IP_DOMAIN until one is chosen. */
	public int getDeviceTypeValue()
	{
		// Shares the "reg_type" key with setRegType.
		return prefs().getInt("reg_type", DeviceType.IP_DOMAIN.getValue());
	}

	public void setRegType(int value)
	{
		// commit() writes synchronously, so the value is stored when this returns.
		prefs().edit().putInt("reg_type", value).commit();
	}

	public boolean isAutoRefresh()
	{
		return prefs().getBoolean("auto_refresh", true);
	}
}
