package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_IPADDR: only the fields the project uses.
public final class NET_DVR_IPADDR {

	public byte[] sIpV4 = new byte[16];
}
