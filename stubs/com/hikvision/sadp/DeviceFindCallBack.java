package com.hikvision.sadp;

// Stand-in for the discovery library's callback (SADP): told of each device found.
public interface DeviceFindCallBack {

	void fDeviceFindCallBack(SADP_DEVICE_INFO device);
}
