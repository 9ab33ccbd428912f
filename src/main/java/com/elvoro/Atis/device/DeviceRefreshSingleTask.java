package com.elvoro.Atis.device;

import com.elvoro.Atis.entity.DeviceInfo;

/**
 * Runs updateChannelNames on its own thread and discards the boolean result.
 */
final class DeviceRefreshSingleTask implements Runnable {
	
	final DeviceLoginManager owner;
	
	DeviceInfo device = null;
	
	DeviceRefreshSingleTask(DeviceLoginManager aManager, DeviceInfo param1) {
		
		owner = aManager;
		device = param1;
	}

	@Override
	public final void run() {
		owner.updateChannelNames(device);		
	}
}
