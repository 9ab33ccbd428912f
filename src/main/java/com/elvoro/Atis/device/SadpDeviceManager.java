/*
 * Drives one-step Wi-Fi configuration together with SADP device discovery. init builds the
 * configuration manager for the phone's IP and the discovery callback, startConfig sends the SSID
 * and password and starts SADP searching, and stopConfig ends both. Devices that SADP finds reach
 * the listener set through setListener, guarded by listenerLock. init must run before startConfig.
 */
package com.elvoro.Atis.device;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.Sadp;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.elvoro.Atis.device.wifi.ConnectCallback;
import com.elvoro.Atis.business.api.SadpBusiness;
import com.elvoro.Atis.common.error.ErrorReporter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SadpDeviceManager implements SadpBusiness {
	
	private static SadpDeviceManager instance = null;
	
	private OneStepWifiConfigurationManager configManager = null;
	private DeviceFindCallBack findCallback = null;
	
	// IP没有设置，用户设置新的IP的时候，这些ip不显示
	final Pattern linkLocalPattern = Pattern.compile("^169.254.*");
	final Pattern zeroAddressPattern = Pattern.compile("0.0.0.0");
	final Pattern broadcastPattern = Pattern.compile("255.255.255.*");
	
	private SadpDeviceManager() {
		
	}
	
	public static synchronized SadpBusiness getInstance() {
		
		if (instance == null) {
			instance = new SadpDeviceManager();
		}
		return instance;
	}

	// 搜索到设备时通知的监听者
	ConnectCallback listener;
	final Object listenerLock = new Object();

	@Override
	public final void init(Context context) {
		
		// 使用 SADP 库时，需要初始化 OneStepWifiConfigurationManager
		// 指定当前手机的IP地址
		String localIpString = BaseUtil.getMaskIpAddress(context);
		// 初始化
        configManager = new OneStepWifiConfigurationManager(context, localIpString);
        
        // 初始化回调：当库内部搜索到设备时，将回调给应用
        findCallback = new SadpFindCallback(this);
	}
	
	/**
	 * Guarded by the instance monitor. startConfig refuses while it is true, and stopConfig acts
	 * only while it is true.
	 */
	private boolean running = false;
    
	@Override
    public final synchronized void stopConfig() {

		if (running) {
			
			Sadp.getInstance().SADP_Stop();
			configManager.stopConfig();
			running = false;
		}
	}

	@Override
	public final synchronized boolean startConfig(String ssid, String password) {
		boolean result = false;
		
		if (running) {
    		ErrorReporter.getInstance().setLastError(5607);
    		return result;
		}

		// Only a return of 2 from startConfig counts as started. Otherwise SADP is not started and
		// false is returned with no error recorded.
		if (2 == configManager.startConfig(ssid, password, 10, 200)) {
			
			// 调用SADP库进行搜索配置
			boolean testResult = Sadp.getInstance().SADP_Start_V30(findCallback);
			if (testResult) {
    			Sadp.getInstance().SADP_SetAutoRequestInterval(10);
    			running = true;
    			result = true;
			}
		}
		
		return result;
	}
	
	@Override
	public final void setListener(ConnectCallback callback) {

		synchronized (listenerLock) {
			
			listener = callback;	
		}
	}
	
	@Override
	public final boolean isValidSerialNo(String aSerialNo) {
		boolean result = false;
		boolean testResult = false;
		
		if (!TextUtils.isEmpty(aSerialNo)) {
			
            boolean isEmpty = TextUtils.isEmpty(aSerialNo);
            if (!isEmpty) {
				
				Pattern p = Pattern.compile("[0-9]*");
				Matcher m = p.matcher(aSerialNo);
				
				testResult = m.matches();
			} 
			if (testResult && aSerialNo.length() == 9) {
				
				result = true;
			}
		}
		return result;
	}
}
