package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_DEVICEINFO_V30: only the fields the project uses.
public final class NET_DVR_DEVICEINFO_V30 {

	public byte[] sSerialNumber = new byte[48];
	public int byChanNum;
	public int byStartChan;
	public int byIPChanNum;
	public int byHighDChanNum;
	public int byStartDChan;
	public int byZeroChanNum;
	public int byAlarmOutPortNum;
}
