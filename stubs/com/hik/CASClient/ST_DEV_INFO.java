package com.hik.CASClient;

// Stand-in for the cloud record SDK's device identity (CASClient).
public final class ST_DEV_INFO {

	public String szDevSerial;
	public String szOperationCode;
	public String szKey;
	public int enEncryptType;
}
