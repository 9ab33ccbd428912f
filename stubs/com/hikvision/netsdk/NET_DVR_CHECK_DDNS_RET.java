package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_CHECK_DDNS_RET: only the fields the project uses.
public final class NET_DVR_CHECK_DDNS_RET {

	public int byDevStatus;
	public int wRegionID;
}
