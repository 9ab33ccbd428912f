package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_QUERY_DDNS_COND: only the fields the project uses.
public final class NET_DVR_QUERY_DDNS_COND {

	public byte[] szResolveSvrAddr = new byte[64];
	public byte[] szClientVersion = new byte[32];
	public byte[] szDevNickName = new byte[64];
	public byte[] szDevSerial = new byte[48];
}
