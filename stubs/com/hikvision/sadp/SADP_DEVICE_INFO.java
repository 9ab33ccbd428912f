package com.hikvision.sadp;

// Stand-in for the discovery library's device record (SADP): only the fields the project reads.
public final class SADP_DEVICE_INFO {

	public byte[] szSerialNO = new byte[48];
	public byte[] szIPv4Address = new byte[16];
	public int dwPort;
	// 1 = device online
	public int iResult;
}
