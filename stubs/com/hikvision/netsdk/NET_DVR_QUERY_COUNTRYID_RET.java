package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_QUERY_COUNTRYID_RET: only the fields the project uses.
public final class NET_DVR_QUERY_COUNTRYID_RET {

	public byte[] szResolveSvrAddr = new byte[64];
	public byte[] szAlarmSvrAddr = new byte[64];
}
