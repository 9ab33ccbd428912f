package com.hikvision.netsdk;

import android.graphics.RectF;
import android.view.SurfaceHolder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device network SDK (HCNetSDK): only the calls the project makes. Every answer
 * is computed from the SimulatedDevices table and the call's input; failures leave a code for
 * NET_DVR_GetLastError (per thread, as callers read it right after the failed call).
 */
public final class HCNetSDK {

	public static final int NET_DVR_GET_NETCFG_V30 = 1;
	public static final int NET_DVR_GET_PICCFG_V30 = 2;
	public static final int NET_DVR_GET_IPPARACFG_V40 = 3;
	public static final int NET_DVR_GET_ZEROCHANCFG = 4;

	private static HCNetSDK instance = null;

	private final ThreadLocal<Integer> lastError = new ThreadLocal<Integer>();
	private final Map<Integer, SimulatedDevices.Device> sessions = new HashMap<Integer, SimulatedDevices.Device>();
	private final Map<Integer, List<long[]>> searches = new HashMap<Integer, List<long[]>>();
	private final Map<Integer, Integer> searchPositions = new HashMap<Integer, Integer>();
	private int nextId = 0;

	private HCNetSDK() {
	}

	public static synchronized HCNetSDK getInstance() {
		if (instance == null) {
			instance = new HCNetSDK();
		}
		return instance;
	}

	public int NET_DVR_GetLastError() {
		Integer code = lastError.get();
		return code == null ? 0 : code;
	}

	private boolean fail(int code) {
		lastError.set(code);
		return false;
	}

	public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String pwd, NET_DVR_DEVICEINFO_V30 info) {
		SimulatedDevices.Device d = SimulatedDevices.find(ip, port);
		if (d == null) {
			fail(SimulatedDevices.ERR_CONNECT);
			return -1;
		}
		if (!d.activated) {
			fail(SimulatedDevices.ERR_NOT_ACTIVATED);
			return -1;
		}
		if (!d.user.equals(user) || !d.password.equals(pwd)) {
			fail(SimulatedDevices.ERR_PASSWORD);
			return -1;
		}
		put(info.sSerialNumber, d.serial);
		info.byChanNum = d.analog;
		info.byStartChan = d.startChan;
		info.byIPChanNum = d.ip % 256;
		info.byHighDChanNum = d.ip / 256;
		info.byStartDChan = d.startDChan;
		info.byZeroChanNum = d.zero;
		info.byAlarmOutPortNum = 0;
		sessions.put(nextId, d);
		return nextId++;
	}

	public synchronized boolean NET_DVR_Logout_V30(int userId) {
		return sessions.remove(userId) != null || fail(SimulatedDevices.ERR_NO_SESSION);
	}

	public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Object cfg) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null) {
			return fail(SimulatedDevices.ERR_NO_SESSION);
		}
		if (command == NET_DVR_GET_PICCFG_V30 && d.hasChannel(channel)) {
			put(((NET_DVR_PICCFG_V30) cfg).sChanName, d.channelName(channel));
		} else if (command == NET_DVR_GET_IPPARACFG_V40 && channel >= 0) {
			// group "channel" holds 64 analog and 64 IP slots
			NET_DVR_IPPARACFG_V40 ipCfg = (NET_DVR_IPPARACFG_V40) cfg;
			for (int j = 0; j < 64; j++) {
				ipCfg.byAnalogChanEnable[j] = (byte) (channel * 64 + j < d.analog ? 1 : 0);
				ipCfg.struIPChanInfo[j].byEnable = channel * 64 + j < d.ip ? 1 : 0;
			}
		} else if (command == NET_DVR_GET_ZEROCHANCFG && d.zero > 0) {
			((NET_DVR_ZEROCHANCFG) cfg).byEnable = 1;
		} else if (command == NET_DVR_GET_NETCFG_V30) {
			NET_DVR_NETCFG_V30 netCfg = (NET_DVR_NETCFG_V30) cfg;
			netCfg.wHttpPortNo = d.httpPort;
			put(netCfg.struEtherNet[0].struDVRIP.sIpV4, d.address);
		} else {
			return fail(SimulatedDevices.ERR_PARAM);
		}
		return true;
	}

	/** The simulated devices have no port mapping. */
	public synchronized boolean NET_DVR_GetUpnpNatState(int userId, NET_DVR_UPNP_NAT_STATE state) {
		if (!sessions.containsKey(userId)) {
			return fail(SimulatedDevices.ERR_NO_SESSION);
		}
		state.strUpnpPort[0].dwStatus = 0;
		return true;
	}

	public synchronized boolean NET_DVR_ActivateDevice(String ip, int port, NET_DVR_ACTIVATECFG cfg) {
		SimulatedDevices.Device d = SimulatedDevices.find(ip, port);
		String pwd = text(cfg.sPassword);
		if (d == null) {
			return fail(SimulatedDevices.ERR_CONNECT);
		}
		if (d.activated) {
			return fail(SimulatedDevices.ERR_ACTIVATED);
		}
		if (pwd.length() == 0) {
			return fail(SimulatedDevices.ERR_PARAM);
		}
		d.password = pwd;
		d.activated = true;
		return true;
	}

	/**
	 * 0 country servers, 1 push server, 2 DDNS device address, 4 DDNS device status, 6 and 7
	 * IP-server device address. A request without a server address cannot connect.
	 */
	public boolean NET_DVR_GetAddrInfoByServer(int type, Object cond, Object ret) {
		if (type == 0) {
			NET_DVR_QUERY_COUNTRYID_COND c = (NET_DVR_QUERY_COUNTRYID_COND) cond;
			if (text(c.szSvrAddr).length() == 0) {
				return fail(SimulatedDevices.ERR_CONNECT);
			}
			String[] servers = SimulatedDevices.servers(c.wCountryID);
			put(((NET_DVR_QUERY_COUNTRYID_RET) ret).szResolveSvrAddr, servers[0]);
			put(((NET_DVR_QUERY_COUNTRYID_RET) ret).szAlarmSvrAddr, servers[1]);
			return true;
		}
		if (type == 1) {
			String ddns = text(((NET_DVR_QUERY_SERVERTYPE_COND) cond).szSvrAddr);
			if (ddns.length() == 0) {
				return fail(SimulatedDevices.ERR_CONNECT);
			}
			String[] servers = SimulatedDevices.serversAt(ddns);
			if (servers == null) {
				servers = SimulatedDevices.servers(0);
			}
			put(((NET_DVR_QUERY_SERVERTYPE_RET) ret).szSvrAddr, servers[2]);
			((NET_DVR_QUERY_SERVERTYPE_RET) ret).wSvrPort = Integer.parseInt(servers[3]);
			return true;
		}
		String server;
		String serial;
		if (type == 2 || type == 4) {
			server = text(((NET_DVR_QUERY_DDNS_COND) cond).szResolveSvrAddr);
			serial = text(((NET_DVR_QUERY_DDNS_COND) cond).szDevSerial);
		} else if (type == 6 || type == 7) {
			server = text(((NET_DVR_QUERY_IPSERVER_COND) cond).szResolveSvrAddr);
			serial = text(((NET_DVR_QUERY_IPSERVER_COND) cond).szDevSerial);
		} else {
			return fail(SimulatedDevices.ERR_PARAM);
		}
		if (server.length() == 0) {
			return fail(SimulatedDevices.ERR_CONNECT);
		}
		SimulatedDevices.Device d = SimulatedDevices.findByDomain(serial);
		boolean elsewhere = d != null && SimulatedDevices.registeredElsewhere(d, server);
		if (type == 4) {
			// 0 normal, 1 not registered, 2 offline, 3 registered in another area (the region says which)
			((NET_DVR_CHECK_DDNS_RET) ret).byDevStatus = d == null ? 1 : elsewhere ? 3 : (d.online ? 0 : 2);
			((NET_DVR_CHECK_DDNS_RET) ret).wRegionID = elsewhere ? d.area : 0;
			return true;
		}
		if (d == null || elsewhere || !d.online) {
			return fail(SimulatedDevices.ERR_NOT_REGISTERED);
		}
		if (type == 2) {
			put(((NET_DVR_QUERY_DDNS_RET) ret).szDevIP, d.address);
			((NET_DVR_QUERY_DDNS_RET) ret).wCmdPort = d.port;
		} else {
			put(((NET_DVR_QUERY_IPSERVER_RET) ret).szDevIP, d.address);
			((NET_DVR_QUERY_IPSERVER_RET) ret).wCmdPort = d.port;
		}
		return true;
	}

	/** Finds the channel's recordings that overlap the asked span; -1 on a bad session or channel. */
	public synchronized int NET_DVR_FindFile_V30(int userId, NET_DVR_FILECOND cond) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null) {
			fail(SimulatedDevices.ERR_NO_SESSION);
			return -1;
		}
		if (!d.hasChannel(cond.lChannel)) {
			fail(SimulatedDevices.ERR_PARAM);
			return -1;
		}
		searches.put(nextId, d.recordsIn(cond.lChannel, millis(cond.struStartTime), millis(cond.struStopTime)));
		searchPositions.put(nextId, 0);
		return nextId++;
	}

	/** 1000 one file, 1001 none found, 1003 no more files. */
	public synchronized int NET_DVR_FindNextFile_V30(int handle, NET_DVR_FINDDATA_V30 data) {
		List<long[]> found = searches.get(handle);
		if (found == null) {
			fail(SimulatedDevices.ERR_PARAM);
			return -1;
		}
		int position = searchPositions.get(handle);
		// The whole result list is built when the search opens, so this never answers 1002 (still
		// searching), which the real SDK gives while its search is running.
		if (found.isEmpty()) {
			return 1001;
		}
		if (position == found.size()) {
			return 1003;
		}
		long[] record = found.get(position);
		searchPositions.put(handle, position + 1);
		setTime(data.struStartTime, record[1]);
		setTime(data.struStopTime, record[2]);
		return 1000;
	}

	public synchronized boolean NET_DVR_FindClose_V30(int handle) {
		searchPositions.remove(handle);
		return searches.remove(handle) != null || fail(SimulatedDevices.ERR_PARAM);
	}

	// ---- live view and playback: the streams are SimulatedStream objects ----

	public static final int NET_DVR_PLAYSTART = 1;
	public static final int NET_DVR_PLAYPAUSE = 3;
	public static final int NET_DVR_PLAYRESTART = 4;
	public static final int NET_DVR_PLAYFAST = 5;
	public static final int NET_DVR_PLAYSLOW = 6;
	public static final int NET_DVR_PLAYNORMAL = 7;

	private final Map<Integer, SimulatedStream> realPlays = new HashMap<Integer, SimulatedStream>();
	private final Map<Integer, SimulatedStream> playBacks = new HashMap<Integer, SimulatedStream>();

	/** Live stream of a channel of a logged-in device, drawn on info.hHwnd; -1 on a bad session or channel. */
	public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null || !d.hasChannel(info.lChannel) && !(d.zero > 0 && info.lChannel == 1)) {
			fail(d == null ? SimulatedDevices.ERR_NO_SESSION : SimulatedDevices.ERR_PARAM);
			return -1;
		}
		realPlays.put(nextId, new SimulatedStream(d, info.lChannel, info.hHwnd, 0, 0, false));
		return nextId++;
	}

	public synchronized boolean NET_DVR_StopRealPlay(int handle) {
		SimulatedStream stream = realPlays.remove(handle);
		if (stream == null) {
			return fail(SimulatedDevices.ERR_PARAM);
		}
		stream.stop();
		return true;
	}

	/** Plays the channel's recordings inside [start, stop], from the first recorded moment; -1 when there is none. */
	public synchronized int NET_DVR_PlayBackByTime(int userId, int channel, NET_DVR_TIME start, NET_DVR_TIME stop, SurfaceHolder holder) {
		SimulatedDevices.Device d = sessions.get(userId);
		if (d == null) {
			fail(SimulatedDevices.ERR_NO_SESSION);
			return -1;
		}
		List<long[]> found = d.recordsIn(channel, millis(start), millis(stop));
		if (found.isEmpty()) {
			fail(SimulatedDevices.ERR_PARAM);
			return -1;
		}
		long end = found.get(0)[2];
		for (long[] record : found) {
			end = Math.max(end, record[2]);
		}
		playBacks.put(nextId, new SimulatedStream(d, channel, holder, Math.max(millis(start), found.get(0)[1]),
				Math.min(millis(stop), end), true));
		return nextId++;
	}

	public synchronized boolean NET_DVR_PlayBackControl(int handle, int command, int value) {
		SimulatedStream stream = playBacks.get(handle);
		if (stream == null) {
			return fail(SimulatedDevices.ERR_PARAM);
		}
		if (command == NET_DVR_PLAYSTART || command == NET_DVR_PLAYRESTART || command == NET_DVR_PLAYPAUSE) {
			stream.setPaused(command == NET_DVR_PLAYPAUSE);
		} else if (command == NET_DVR_PLAYFAST || command == NET_DVR_PLAYSLOW) {
			stream.setSpeed(stream.getSpeed() + (command == NET_DVR_PLAYFAST ? 1 : -1));
		} else if (command == NET_DVR_PLAYNORMAL) {
			stream.setSpeed(0);
		} else {
			return fail(SimulatedDevices.ERR_PARAM);
		}
		return true;
	}

	public synchronized boolean NET_DVR_StopPlayBack(int handle) {
		SimulatedStream stream = playBacks.remove(handle);
		if (stream == null) {
			return fail(SimulatedDevices.ERR_PARAM);
		}
		stream.stop();
		return true;
	}

	public synchronized boolean NET_DVR_GetPlayBackOsdTime(int handle, NET_DVR_TIME time) {
		SimulatedStream stream = playBacks.get(handle);
		if (stream == null) {
			return fail(SimulatedDevices.ERR_PARAM);
		}
		setTime(time, stream.getPosition());
		return true;
	}

	public synchronized boolean NET_DVR_SaveRealData(int handle, String fileName) {
		SimulatedStream stream = realPlays.get(handle);
		return stream != null && stream.startSave(fileName) || fail(SimulatedDevices.ERR_PARAM);
	}

	public synchronized boolean NET_DVR_StopSaveRealData(int handle) {
		SimulatedStream stream = realPlays.get(handle);
		return stream != null && stream.stopSave() || fail(SimulatedDevices.ERR_PARAM);
	}

	public synchronized boolean NET_DVR_PlayBackSaveData(int handle, String fileName) {
		SimulatedStream stream = playBacks.get(handle);
		return stream != null && stream.startSave(fileName) || fail(SimulatedDevices.ERR_PARAM);
	}

	public synchronized boolean NET_DVR_StopPlayBackSave(int handle) {
		SimulatedStream stream = playBacks.get(handle);
		return stream != null && stream.stopSave() || fail(SimulatedDevices.ERR_PARAM);
	}

	/** Saves the current frame as a JPEG file. */
	public synchronized boolean NET_DVR_CapturePicture(int handle, String fileName) {
		SimulatedStream stream = realPlays.get(handle);
		return stream != null && stream.capture(fileName) || fail(SimulatedDevices.ERR_PARAM);
	}

	public synchronized boolean NET_DVR_PlayBackCaptureFile(int handle, String fileName) {
		SimulatedStream stream = playBacks.get(handle);
		return stream != null && stream.capture(fileName) || fail(SimulatedDevices.ERR_PARAM);
	}

	/** The part of the picture shown (fractions of the frame), null for the whole frame. */
	public synchronized boolean NET_DVR_SetDisplayRegion(int handle, RectF region) {
		SimulatedStream stream = realPlays.containsKey(handle) ? realPlays.get(handle) : playBacks.get(handle);
		if (stream == null) {
			return fail(SimulatedDevices.ERR_PARAM);
		}
		stream.setRegion(region);
		return true;
	}

	// ---- end of live view and playback ----

	private static long millis(NET_DVR_TIME t) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
		return c.getTimeInMillis();
	}

	private static void setTime(NET_DVR_TIME t, long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		t.dwYear = c.get(Calendar.YEAR);
		t.dwMonth = c.get(Calendar.MONTH) + 1;
		t.dwDay = c.get(Calendar.DAY_OF_MONTH);
		t.dwHour = c.get(Calendar.HOUR_OF_DAY);
		t.dwMinute = c.get(Calendar.MINUTE);
		t.dwSecond = c.get(Calendar.SECOND);
	}

	/** Writes ASCII text zero-padded into a fixed field (cut to leave a terminating 0). */
	static void put(byte[] field, String value) {
		byte[] bytes = value.getBytes();
		java.util.Arrays.fill(field, (byte) 0);
		System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length - 1));
	}

	static String text(byte[] field) {
		int n = 0;
		while (n < field.length && field[n] != 0) {
			n++;
		}
		return new String(field, 0, n);
	}
}
