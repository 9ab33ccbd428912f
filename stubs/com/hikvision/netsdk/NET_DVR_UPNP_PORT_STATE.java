package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_UPNP_PORT_STATE: only the fields the project uses.
public final class NET_DVR_UPNP_PORT_STATE {

	public int dwStatus;
	public int wExternalPort;

	static NET_DVR_UPNP_PORT_STATE[] array(int n) {
		NET_DVR_UPNP_PORT_STATE[] a = new NET_DVR_UPNP_PORT_STATE[n];
		for (int i = 0; i < n; i++) {
			a[i] = new NET_DVR_UPNP_PORT_STATE();
		}
		return a;
	}
}
