package com.hik.CASClient;

// Stand-in for the cloud record SDK's found file (CASClient); times as "yyyyMMddTHHmmssZ".
public final class ST_FINDFILE_V17 {

	public String szStartTime;
	public String szStopTime;
}
