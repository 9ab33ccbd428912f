package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_PICCFG_V30: only the fields the project uses.
public final class NET_DVR_PICCFG_V30 {

	public byte[] sChanName = new byte[32];
}
