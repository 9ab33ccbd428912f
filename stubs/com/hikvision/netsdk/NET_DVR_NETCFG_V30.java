package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_NETCFG_V30: only the fields the project uses.
public final class NET_DVR_NETCFG_V30 {

	public int wHttpPortNo;
	public NET_DVR_ETHERNET_V30[] struEtherNet = new NET_DVR_ETHERNET_V30[] {new NET_DVR_ETHERNET_V30(), new NET_DVR_ETHERNET_V30()};
	public NET_DVR_PPPOECFG struPPPoE = new NET_DVR_PPPOECFG();
}
