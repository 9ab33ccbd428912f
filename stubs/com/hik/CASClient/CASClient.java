package com.hik.CASClient;

import com.hikvision.netsdk.SimulatedDevices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the cloud record search SDK (CASClient): the recordings of a simulated device
 * (com.hikvision.netsdk.SimulatedDevices, found by serial) that overlap the asked span, at most
 * the asked count per call.
 */
public final class CASClient {

	private static final int ERR_CONNECT = 1;
	private static final int ERR_DEVICE = 2;
	private static final int ERR_PARAM = 3;

	private static CASClient instance = null;

	private final ThreadLocal<Integer> lastError = new ThreadLocal<Integer>();

	private CASClient() {
	}

	public static synchronized CASClient getInstance() {
		if (instance == null) {
			instance = new CASClient();
		}
		return instance;
	}

	public int getLastError() {
		Integer code = lastError.get();
		return code == null ? 0 : code;
	}

	/** 0 = found files, more to come; 1 = search done; -1 = failed. */
	public int serchRecordFileEx(ST_SERVER_INFO server, String session, ST_DEV_INFO device, ST_SEARCH_RECORD_INFO search, int max, List out, boolean wait) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		if (server.szServerIP == null || server.szServerIP.length() == 0) {
			lastError.set(ERR_CONNECT);
			return -1;
		}
		SimulatedDevices.Device d = SimulatedDevices.findBySerial(device.szDevSerial);
		if (d == null || !d.hasChannel(search.iChannelNo)) {
			lastError.set(ERR_DEVICE);
			return -1;
		}
		List<long[]> found;
		try {
			found = d.recordsIn(search.iChannelNo, format.parse(search.szStartTime).getTime(), format.parse(search.szStopTime).getTime());
		} catch (ParseException e) {
			lastError.set(ERR_PARAM);
			return -1;
		}
		for (int i = 0; i < found.size() && i < max; i++) {
			ST_FINDFILE_V17 file = new ST_FINDFILE_V17();
			file.szStartTime = format.format(new Date(found.get(i)[1]));
			file.szStopTime = format.format(new Date(found.get(i)[2]));
			out.add(file);
		}
		return found.size() > max ? 0 : 1;
	}
}
