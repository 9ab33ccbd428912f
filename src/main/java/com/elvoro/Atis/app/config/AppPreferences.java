/*
 * Typed getters and setters over the private "app_preferences" file, one key per setting. Every
 * string read defaults to "", so an unset value and an empty one look the same. Writes go through
 * commit(), which stores the value before returning and blocks the calling thread while it does.
 */
package com.elvoro.Atis.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvoro.Atis.app.CustomApplication;

/**
 * Settings kept across runs in SharedPreferences: the cloud account, the app-lock password, the
 * push token, the service area with its servers, and the traffic statistics.
 */
public final class AppPreferences
{
	private static AppPreferences instance;

	private AppPreferences()
	{
	}

	private static SharedPreferences prefs()
	{
		return CustomApplication.getInstance().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}

	public static synchronized AppPreferences getInstance()
	{
		if (instance == null)
			instance = new AppPreferences();
		return instance;
	}

	private String getString(String key)
	{
		// The "" default is what getLockPassword relies on to mean the lock is off.
		return prefs().getString(key, "");
	}

	private void putString(String key, String value)
	{
		// Each call fetches a new editor, so two puts are two separate commits.
		prefs().edit().putString(key, value).commit();
	}

	// cloud account
	public String getUserName()
	{
		return getString("user_name");
	}

	public void setUserName(String userName)
	{
		putString("user_name", userName);
	}

	public String getPassword()
	{
		return getString("password");
	}

	public boolean isAutoLogin()
	{
		// Defaults to false, so auto-login is off until a value is stored.
		return prefs().getBoolean("auto_login", false);
	}

	public String getLoginArea()
	{
		return getString("login_area");
	}

	// app lock, "" = off
	public String getLockPassword()
	{
		return getString("lock_password");
	}

	public void setLockPassword(String password)
	{
		putString("lock_password", password);
	}

	public String getPushToken()
	{
		return getString("push_token");
	}

	public void setPushToken(String token)
	{
		putString("push_token", token);
	}

	// <= 0: no service area chosen
	public int getCountryId()
	{
		// The default 0 falls into the no-area range.
		return prefs().getInt("country_id", 0);
	}

	public void setCountryId(int id)
	{
		prefs().edit().putInt("country_id", id).commit();
	}

	public String getDdnsServer()
	{
		return getString("ddns_server");
	}

	public void setDdnsServer(String server)
	{
		putString("ddns_server", server);
	}

	public String getAlarmServer()
	{
		return getString("alarm_server");
	}

	public void setAlarmServer(String server)
	{
		putString("alarm_server", server);
	}

	// traffic statistics: the six figures, the app's byte count and the day (yyyyMMdd) at the last reading
	public long getTraffic(String key)
	{
		// Keys are prefixed: key "x" is stored as "traffic_x", and a key never written gives 0.
		return prefs().getLong("traffic_" + key, 0);
	}

	public void setTraffic(String key, long value)
	{
		prefs().edit().putLong("traffic_" + key, value).commit();
	}
}
