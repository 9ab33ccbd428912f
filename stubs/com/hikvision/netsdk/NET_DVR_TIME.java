package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_TIME: only the fields the project uses.
public final class NET_DVR_TIME {

	public int dwYear;
	public int dwMonth;
	public int dwDay;
	public int dwHour;
	public int dwMinute;
	public int dwSecond;
}
