/*
 * Started by releaseLogin when a device's login count drops to zero. It waits three seconds, then,
 * under loginLock, logs out only if no new login raised the count meanwhile and a session is still
 * open. An interrupt only cuts the wait short.
 */
package com.elvoro.Atis.device;

import com.hikvision.netsdk.HCNetSDK;
import com.elvoro.Atis.entity.DeviceInfo;

final class LogoutDelayTask implements Runnable {
	
	final DeviceLoginManager owner;
	
	private final DeviceInfo device;
	
	LogoutDelayTask(DeviceLoginManager aManager, DeviceInfo aDevice) {
		
		owner = aManager;
		device = aDevice;
	}

	@Override
	public final void run() {
		
		try {
		
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		
			e.printStackTrace();
		}
		
		// 本方法用作调用 logout 的统一入口
		// 多线程调用，统一同步
		DeviceLoginManager devLoginMgr = owner;
		synchronized (device.loginLock) {
			
			if(device.loginCount == 0 && device.userId >= 0) {
				
				String logMessage = "logoutAfterDelay() 正执行登出操作" + device.getName() + " 登陆计数：" + device.loginCount;
				HCNetSDK.getInstance().NET_DVR_Logout_V30(device.userId);
				device.userId = -1;
			}
		}
	}
}
