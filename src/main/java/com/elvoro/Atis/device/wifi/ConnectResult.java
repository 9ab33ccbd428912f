/*
 * Public mutable fields; serial and address stay null and port stays 0 until the finder sets them.
 */
package com.elvoro.Atis.device.wifi;

/**
 * A device found on the network: its serial, address and command port.
 */
public final class ConnectResult {

	public String serialNo = null;
	public String ipAddress = null;
	public int port = 0;
}
