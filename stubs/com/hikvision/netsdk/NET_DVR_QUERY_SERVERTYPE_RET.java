package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_QUERY_SERVERTYPE_RET: only the fields the project uses.
public final class NET_DVR_QUERY_SERVERTYPE_RET {

	public byte[] szSvrAddr = new byte[64];
	public int wSvrPort;
}
