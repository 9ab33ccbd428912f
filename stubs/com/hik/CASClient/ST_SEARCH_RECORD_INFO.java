package com.hik.CASClient;

// Stand-in for the cloud record SDK's search request (CASClient); times as "yyyyMMddTHHmmssZ".
public final class ST_SEARCH_RECORD_INFO {

	public int iChannelNo;
	public int iRecordType;
	public int iSearchType;
	public String szDevSerial;
	public String szRes;
	public String szStartTime;
	public String szStopTime;
}
