package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_PPPOECFG: only the fields the project uses.
public final class NET_DVR_PPPOECFG {

	public NET_DVR_IPADDR struPPPoEIP = new NET_DVR_IPADDR();
}
