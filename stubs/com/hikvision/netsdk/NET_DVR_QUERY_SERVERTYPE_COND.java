package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_QUERY_SERVERTYPE_COND: only the fields the project uses.
public final class NET_DVR_QUERY_SERVERTYPE_COND {

	public byte[] szSvrAddr = new byte[64];
	public int wSvrType;
	public byte[] szClientVersion = new byte[32];
}
