/*
 * Runs DeviceLoginManager.updateChannelNames for one device on its own thread, ignoring the
 * result.
 */
package com.elvoro.Atis.device;

import com.elvoro.Atis.entity.DeviceInfo;

final class DeviceRefreshSingleTask implements Runnable {
	
	final DeviceLoginManager owner;
	
	DeviceInfo device = null;
	
	DeviceRefreshSingleTask(DeviceLoginManager aManager, DeviceInfo aDevice) {
		
		owner = aManager;
		device = aDevice;
	}

	@Override
	public final void run() {
		owner.updateChannelNames(device);		
	}
}
