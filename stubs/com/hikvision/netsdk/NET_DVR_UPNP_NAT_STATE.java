package com.hikvision.netsdk;

// Stand-in for the device SDK structure NET_DVR_UPNP_NAT_STATE: only the fields the project uses.
public final class NET_DVR_UPNP_NAT_STATE {

	public NET_DVR_UPNP_PORT_STATE[] strUpnpPort = NET_DVR_UPNP_PORT_STATE.array(12);
}
