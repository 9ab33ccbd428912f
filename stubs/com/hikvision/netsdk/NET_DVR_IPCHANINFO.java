package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_IPCHANINFO: only the fields the project uses.
public final class NET_DVR_IPCHANINFO {

	public int byEnable;

	static NET_DVR_IPCHANINFO[] array(int n) {
		NET_DVR_IPCHANINFO[] a = new NET_DVR_IPCHANINFO[n];
		for (int i = 0; i < n; i++) {
			a[i] = new NET_DVR_IPCHANINFO();
		}
		return a;
	}
}
