/*
 * SADP calls this for each device it finds. Entries with a null trimmed serial or address, a port
 * outside 0 to 65535, or an iResult other than 1, 2 or 4 are rejected. Addresses matching the
 * manager's three filters are skipped, and the rest go to the current listener as a ConnectResult.
 */
package com.elvoro.Atis.device;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.elvoro.Atis.device.wifi.ConnectResult;
import com.elvoro.Atis.common.ByteArrayUtils;

final class SadpFindCallback implements DeviceFindCallBack {
	
	final SadpDeviceManager owner;
	
	SadpFindCallback(SadpDeviceManager aManager) {
		
		owner = aManager;
	}
	
	@Override
	public final void fDeviceFindCallBack(SADP_DEVICE_INFO device) {
		
		final byte[] byteArraySerialNo = ByteArrayUtils.trimBytes(device.szSerialNO);
		final byte[] byteArrayIPv4Addr = ByteArrayUtils.trimBytes(device.szIPv4Address);
		final int port = device.dwPort;
		final int iResultState = device.iResult;
		
		// Example: dwPort 8000 with iResult 2 passes, while the same port with iResult 3, or a
		// port of 70000, is dropped.
		if (byteArraySerialNo == null || byteArrayIPv4Addr == null 
				|| port < 0 || port > 65535
				|| ( (1 != iResultState) && (2 != iResultState) && (4 != iResultState) ) ) {
			
			return;
		}
		
		final String serialNoString = new String(byteArraySerialNo);
		final String IPv4AddressString = new String(byteArrayIPv4Addr);
		
		if ( !(owner.linkLocalPattern.matcher(IPv4AddressString).matches()) 
				&& !(owner.zeroAddressPattern.matcher(IPv4AddressString).matches()) 
				&& !(owner.broadcastPattern.matcher(IPv4AddressString).matches()) ) {
			
			// 通知业务层设备列表变化
			ConnectResult connectResult = new ConnectResult();
			connectResult.ipAddress = IPv4AddressString;
			connectResult.serialNo = serialNoString;
			connectResult.port = port;
			
			// Holding listenerLock stops setListener from swapping the listener during a
			// notification. onResult runs under this lock.
			synchronized (owner.listenerLock) {
				
				if (owner.listener != null) {
				
					owner.listener.onResult(connectResult);
				}
			}
		}
	}
}
