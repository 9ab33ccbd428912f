package com.hikvision.sadp;

import com.hikvision.netsdk.SimulatedDevices;

// Part of the discovery library stand-in (SADP): the background search of one start.
final class SadpReporter implements Runnable {

	final Sadp owner;
	private final DeviceFindCallBack callback;
	volatile boolean running = true;

	SadpReporter(Sadp owner, DeviceFindCallBack callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		// devices answer a moment after the configuration reached them
		long next = System.currentTimeMillis() + 1000;
		while (running) {
			if (System.currentTimeMillis() >= next) {
				for (SimulatedDevices.Device d : SimulatedDevices.joined()) {
					SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
					byte[] serial = d.serial.getBytes();
					byte[] address = d.address.getBytes();
					System.arraycopy(serial, 0, info.szSerialNO, 0, Math.min(serial.length, info.szSerialNO.length - 1));
					System.arraycopy(address, 0, info.szIPv4Address, 0, Math.min(address.length, info.szIPv4Address.length - 1));
					info.dwPort = d.port;
					info.iResult = 1;
					if (running) {
						callback.fDeviceFindCallBack(info);
					}
				}
				next = System.currentTimeMillis() + owner.intervalSeconds * 1000L;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
