package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_ZEROCHANCFG: only the fields the project uses.
public final class NET_DVR_ZEROCHANCFG {

	public int byEnable;
}
