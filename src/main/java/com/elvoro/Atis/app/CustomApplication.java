/*
 * Process-wide application object. onCreate stores the instance, creates the AppContext and
 * initialises the device login and SADP managers; the getters hand out state holders created
 * together with the object. The nested holders reach resources and the package manager through the
 * static instance, so they work only after onCreate has run.
 */
package com.elvoro.Atis.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppConfig;
import com.elvoro.Atis.app.core.AppContext;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.device.SadpDeviceManager;

/**
 * The application: holds the app-wide state and starts the services nothing else starts.
 */
public class CustomApplication extends Application
{
	private static CustomApplication instance;
	/**
	 * Created with the application and never replaced, so references handed out stay valid.
	 */
	private final AppState appState = new AppState();
	private final ScreenParams screenParams = new ScreenParams();
	private final AppInfo appInfo = new AppInfo();
	private final VersionInfo versionInfo = new VersionInfo();
	private AppContext appContext;

	/**
	 * Null until onCreate has run.
	 */
	public static CustomApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set first, so code run by the calls below can already reach the application through
		// getInstance().
		instance = this;
		appContext = new AppContext(getApplicationContext());
		DeviceLoginManager.getInstance().init(getApplicationContext());
		SadpDeviceManager.getInstance().init(getApplicationContext());
	}

	public AppState getAppState()
	{
		return appState;
	}

	public ScreenParams getScreenParams()
	{
		return screenParams;
	}

	public AppInfo getAppInfo()
	{
		return appInfo;
	}

	public VersionInfo getVersionInfo()
	{
		return versionInfo;
	}

	/**
	 * Returns the same object as AppConfig.getInstance(); this is only a shortcut.
	 */
	public AppConfig getConfig()
	{
		return AppConfig.getInstance();
	}

	public AppContext getAppContext()
	{
		return appContext;
	}

	/** Start-up and session flags. */
	public static final class AppState
	{
		public boolean isLogin;
		// set once the main screen exists
		public boolean initialized;
		public boolean isShowStartImage;
		public boolean isShowNewFeature;
		public int appVerNo;
		public boolean countrySelecting;
	}

	/** Sizes measured at start-up. */
	public static final class ScreenParams
	{
		public boolean isTablet;
		public float density;
		public int screenWidth;
		public int screenHeight;
		public int statusBarHeight;
		public int titleBarHeight;
		public int toolbarHeight;
		public int controlbarHeight;
		public int containerSpacing;
		public int windowTextHeight;
		public int surfaceViewHeight;

		/**
		 * Read from the current configuration on each call, so it follows rotation rather than the
		 * start-up state.
		 */
		public boolean isLandscape()
		{
			return instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		}
	}

	/** Name, version and product code of the app. */
	public static final class AppInfo
	{
		public String getAppName()
		{
			return instance.getString(R.string.app_name);
		}

		/**
		 * The versionName of this package, or "" if the package manager cannot find it.
		 */
		public String getVersion()
		{
			try
			{
				return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				return "";
			}
		}

		// product code sent to the cloud servers with the account name
		public String getProductCode()
		{
			return "atis_android";
		}
	}

	/** Protocol versions sent with DDNS lookups. */
	public static final class VersionInfo
	{
		public String getDdnsVersion()
		{
			return "1.0";
		}

		/**
		 * Same string as AppInfo.getVersion(), so it is also "" in that case.
		 */
		public String getClientVersion()
		{
			return instance.getAppInfo().getVersion();
		}
	}
}
