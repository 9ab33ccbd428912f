package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_FINDDATA_V30: only the fields the project uses.
public final class NET_DVR_FINDDATA_V30 {

	public NET_DVR_TIME struStartTime = new NET_DVR_TIME();
	public NET_DVR_TIME struStopTime = new NET_DVR_TIME();
}
