package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_IPPARACFG_V40: only the fields the project uses.
public final class NET_DVR_IPPARACFG_V40 {

	public byte[] byAnalogChanEnable = new byte[64];
	public NET_DVR_IPCHANINFO[] struIPChanInfo = NET_DVR_IPCHANINFO.array(64);
}
