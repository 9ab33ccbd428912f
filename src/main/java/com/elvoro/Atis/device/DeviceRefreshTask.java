/*
 * Walks all stored device configs; DDNS mode takes only DDNS devices and IP mode takes all the
 * others. For each one it logs in, starts an asynchronous channel-name update and releases its own
 * login. In DDNS mode the cloud server list must load first, or nothing runs. The owner's matching
 * stop flag is checked before each device.
 */
package com.elvoro.Atis.device;

import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;

import java.util.ArrayList;

final class DeviceRefreshTask implements Runnable{

	final DeviceLoginManager owner;
	
	boolean ddnsMode = false;
	
	DeviceRefreshTask(DeviceLoginManager aManager, boolean isDdnsMode) {
		
		owner = aManager;
		
		ddnsMode = isDdnsMode;
	}
	
	@Override
	public final void run() {

		//刷新地址：批量查询
		boolean isCloudServerInitSuccess = true;
		if (ddnsMode) {
			
			isCloudServerInitSuccess = CloudAddressManager.getInstance().ensureServersLoaded();
		}
		if (!isCloudServerInitSuccess) {
			
			return;
		}
		
		ArrayList<DeviceInfo> dataSourceList = DeviceConfigManagerImpl.getInstance().getAllConfigs();
		
		for(DeviceInfo device : dataSourceList) {
			if(ddnsMode) {
				
				if(owner.ddnsRefreshStopped){
					break;
				}
				
				if(device.registerMode == DeviceType.DDNS){
					//DNSDDS,login动作是实时请求ddns地址转换
					if( owner.loginDevice(device) ) {
						owner.updateChannelNamesAsync(device);
						// The name-update thread takes its own login count, so this release drops
						// only the count taken by loginDevice.
						owner.releaseLogin(device);
					} 
				}
				
			}else{
				if(owner.ipRefreshStopped) {
					break;
				}
				
				if(device.registerMode != DeviceType.DDNS){
					if( owner.loginDevice(device) ) {
						owner.updateChannelNamesAsync(device);
						owner.releaseLogin(device);
					}
				}
			}
		}
	}
	
}
