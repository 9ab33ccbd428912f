package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_FILECOND: only the fields the project uses.
public final class NET_DVR_FILECOND {

	public int lChannel;
	public int dwFileType;
	public int dwIsLocked;
	public int dwUseCardNo;
	public NET_DVR_TIME struStartTime = new NET_DVR_TIME();
	public NET_DVR_TIME struStopTime = new NET_DVR_TIME();
}
