package com.hik.CASClient;

// Stand-in for the cloud record SDK's server address (CASClient).
public final class ST_SERVER_INFO {

	public String szServerIP;
	public int nServerPort;
}
