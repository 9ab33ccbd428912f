package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_ACTIVATECFG: only the fields the project uses.
public final class NET_DVR_ACTIVATECFG {

	public byte[] sPassword = new byte[16];
}
