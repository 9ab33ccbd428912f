/*
 * Resolves cloud server addresses and device addresses through HCNetSDK's
 * NET_DVR_GetAddrInfoByServer, using one shared instance from getInstance. A country id stored in
 * AppPreferences is sent to the central server from CloudConfig, which returns a regional DDNS
 * server and alarm server. ensureServersLoaded caches these in fields and preferences, and the
 * DDNS device queries and the push-server query depend on them. Device lookups write their result
 * (status and region, or address and port) back into the DeviceInfo passed in. Each query method
 * records an error code in ErrorReporter before returning false, either a fixed code or the SDK's
 * last error.
 */
package com.elvoro.Atis.cloud;

import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CHECK_DDNS_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_DDNS_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_DDNS_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_IPSERVER_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_IPSERVER_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_SERVERTYPE_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_SERVERTYPE_RET;
import com.elvoro.Atis.common.ByteArrayUtils;
import com.elvoro.Atis.common.NetworkUtils;
import com.elvoro.Atis.common.config.CloudConfig;
import com.elvoro.Atis.common.constant.DeviceStatus;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.business.api.CloudAddressInterface;
import com.elvoro.Atis.business.api.ServerAddressHolder;
import com.elvoro.Atis.entity.DeviceInfo;

import java.io.UnsupportedEncodingException;

/**
 * The synchronized query methods share this object's monitor, so they run one at a time. The plain
 * getters and setters take no lock.
 */
public final class CloudAddressManager implements CloudAddressInterface {
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static CloudAddressInterface instance = null;
	/**
	 * Regional resolve server. It is filled by setDdnsServer, loadServers or ensureServersLoaded,
	 * and read by fillDdnsCond and queryPushServer. fillDdnsCond calls getBytes on it, so it must
	 * be non-null before any DDNS device query.
	 */
	private String ddnsServer = null;
	private String alarmServer = null;
	/**
	 * Cached push server from queryPushServer. While it is non-empty, queryPushServer returns true
	 * without asking the SDK again.
	 */
	private String pushServer = null;
	private int pushPort = 0;

	/**
	 * Gives the byte count to copy so that a string never overruns a fixed SDK field. For example,
	 * a 20-byte address going into a 64-byte field copies 20 bytes, and a longer value is cut off
	 * at the field length.
	 */
	private static int minLength(byte[] lhs, byte[] rhs) {
		return lhs.length < rhs.length ? lhs.length : rhs.length;
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized CloudAddressInterface getInstance() {
		if (instance == null) {
			instance = new CloudAddressManager();
		}
		return instance;
	}

	/**
	 * Fills the request shared by queryDeviceStatus and queryDdnsDevice. The fields are the cached
	 * DDNS server, the combined version string, and the GB2312 bytes of deviceDomain, which go
	 * into both the nickname field and the serial field.
	 */
	private void fillDdnsCond(NET_DVR_QUERY_DDNS_COND cond, DeviceInfo device) {
		final String ddnsVersion = CustomApplication.getInstance().getVersionInfo().getDdnsVersion();
		final String clientVersion = CustomApplication.getInstance().getVersionInfo().getClientVersion();
		// Plain concatenation with no separator. For example, a DDNS version "2" and a client
		// version "1.0" give "21.0". A null DDNS version becomes the text "null" through
		// String.valueOf.
		final String clientVersionString = new StringBuilder(String.valueOf(ddnsVersion))
				.append(clientVersion).toString();
		int ddnsCount = CloudAddressManager.minLength(cond.szResolveSvrAddr,
				ddnsServer.getBytes());
		System.arraycopy(ddnsServer.getBytes(), 0, cond.szResolveSvrAddr, 0,
				ddnsCount);

		int versionCount = CloudAddressManager.minLength(
				cond.szClientVersion, clientVersionString.getBytes());
		System.arraycopy(clientVersionString.getBytes(), 0,
				cond.szClientVersion, 0, versionCount);

		byte[] cameraName = toGb2312Bytes(device.deviceDomain);
		int cameraNameCount = CloudAddressManager.minLength(
				cond.szDevNickName, cameraName);
		System.arraycopy(cameraName, 0, cond.szDevNickName, 0,
				cameraNameCount);
		
		int serialCount = CloudAddressManager.minLength(
				cond.szDevSerial, cameraName);
		System.arraycopy(cameraName, 0, cond.szDevSerial, 0,
				serialCount);

	}

	/**
	 * Asks the central server for the regional servers of one country. It returns the raw SDK
	 * result, or null after recording the SDK error. Callers turn the NUL-padded byte fields into
	 * strings with stripNulTerminator.
	 */
	private static NET_DVR_QUERY_COUNTRYID_RET queryCountryServers(int countryValue) {
		final String centerServerAddr = CloudConfig.INSTANCE.getCenterServerAddress();

		
		String message = "4500_CLOUD_MESSAGE" + "countryValue: " + countryValue + "  centerServerAddr: " + centerServerAddr;
		
		final String ddnsVersion = CustomApplication.getInstance().getVersionInfo().getDdnsVersion();
		final String clientVersion = CustomApplication.getInstance().getVersionInfo().getClientVersion();
		final String clientVersionString = new StringBuilder(String.valueOf(ddnsVersion))
				.append(clientVersion).toString();

		NET_DVR_QUERY_COUNTRYID_COND countryIdCond = new NET_DVR_QUERY_COUNTRYID_COND();
		NET_DVR_QUERY_COUNTRYID_RET countryIdRet = new NET_DVR_QUERY_COUNTRYID_RET();
		int dvrServerCount = CloudAddressManager.minLength(countryIdCond.szSvrAddr,
				centerServerAddr.getBytes());
		System.arraycopy(centerServerAddr.getBytes(), 0,
				countryIdCond.szSvrAddr, 0, dvrServerCount);
		// The narrowing cast keeps only the low 16 bits, so a value of 40000 would be sent as
		// -25536.
		countryIdCond.wCountryID = (short) countryValue;
		int versionCount = CloudAddressManager.minLength(countryIdCond.szClientVersion,
				clientVersionString.getBytes());
		System.arraycopy(clientVersionString.getBytes(), 0,
				countryIdCond.szClientVersion, 0, versionCount);

		if (!HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(0,
				countryIdCond, countryIdRet)) {
			ErrorReporter.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return null;
		}
		String message2 = "4500_CLOUD_MESSAGE" + " countryValue: " + countryValue + "  中心DDNS: " + centerServerAddr + " 区域DDNS地址: " + stripNulTerminator(new String(countryIdRet.szResolveSvrAddr)) + " 区域Alarm地址: " + stripNulTerminator(new String(countryIdRet.szAlarmSvrAddr));
		
		return countryIdRet;
	}

	// Cuts the string returned by the SDK at its first NUL character
	private static String stripNulTerminator(String str) {
		// Splits at most once and keeps the part before the first NUL. For example, "abc\0\0\0"
		// gives "abc". A string with no NUL comes back whole, and one that starts with NUL gives
		// "".
		return str.split("\0", 2)[0];
	}

	/**
	 * Guards the DDNS-only queries. It records 5607 when the device was registered in any other
	 * mode.
	 */
	private static boolean isDdnsDevice(DeviceInfo device) {
		if (device.registerMode != DeviceType.DDNS) {
			ErrorReporter.getInstance().setLastError(5607);
			return false;
		}
		return true;
	}

	/**
	 * Falls back to the platform default charset if GB2312 is not available, so the result is
	 * never null for a non-null input.
	 */
	private static byte[] toGb2312Bytes(String str) {
		byte[] gb2312Bytes = null;
		try {
			gb2312Bytes = str.getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			gb2312Bytes = str.getBytes();
			e.printStackTrace();
		}
		return gb2312Bytes;
	}

	/**
	 * Records 5600 when there is no network, so callers can return false without setting their own
	 * error.
	 */
	private static boolean isNetworkAvailable() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ErrorReporter.getInstance().setLastError(5600);
			return false;
		}

		return true;
	}

	@Override
	public void setCountryId(int id) {
		AppPreferences.getInstance().setCountryId(id);
	}

	@Override
	public void setDdnsServer(String ddns) {
		this.ddnsServer = ddns;
		AppPreferences.getInstance().setDdnsServer(ddnsServer);
	}

	/**
	 * Lets a caller look up the servers of any country without touching the cached fields or the
	 * preferences. Only negative ids are rejected here, so 0 is passed on to the server.
	 */
	@Override
	public synchronized boolean fetchServerAddresses(int countryId,
			ServerAddressHolder output) {
		if (!isNetworkAvailable()) {
			return false;
		}
		if (countryId < 0 || output == null) {
			ErrorReporter.getInstance().setLastError(5606);
			return false;
		}

		NET_DVR_QUERY_COUNTRYID_RET ret = queryCountryServers(countryId);
		if (ret == null) {
			return false;
		}

		output.ddnsServer = stripNulTerminator(new String(ret.szResolveSvrAddr));
		output.alarmServer = stripNulTerminator(new String(ret.szAlarmSvrAddr));
		return true;
	}

	@Override
	public synchronized boolean queryDeviceStatus(DeviceInfo device) {
		if (!isDdnsDevice(device)) {
			return false;
		}
		if (!isNetworkAvailable()) {
			return false;
		}

		if (!ensureServersLoaded()) {
			return false;
		}

		NET_DVR_QUERY_DDNS_COND ddnsCond = new NET_DVR_QUERY_DDNS_COND();
		NET_DVR_CHECK_DDNS_RET checkDdnsRet = new NET_DVR_CHECK_DDNS_RET();
		fillDdnsCond(ddnsCond, device);

		if (!HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(
				4, ddnsCond, checkDdnsRet)) {
			
			String message = "4500_CLOUD_MESSAGE" + " 检测设备失败， 错误码： " + HCNetSDK.getInstance().NET_DVR_GetLastError();
			
				ErrorReporter.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
				return false;
		}
		
		String message2 = "4500_CLOUD_MESSAGE" + " 设备区域： " + checkDdnsRet.wRegionID + "  设备状态: " + checkDdnsRet.byDevStatus;
		
		DeviceStatus state = null;
		// Codes 0 to 3 map to their own states. Any other value is treated like 0, as NORMAL.
		switch (checkDdnsRet.byDevStatus) {
		case 0:
			state = DeviceStatus.NORMAL;
			break;
		case 1:
			state = DeviceStatus.UN_EXIST;
			break;
		case 2:
			state = DeviceStatus.OFFLINE;
			break;
		case 3:
			state = DeviceStatus.NOT_IN_CURRENT_AREA;
			break;
		default:
			state = DeviceStatus.NORMAL;
			break;
		}
		// The status and region id are written only after a successful SDK call, so on failure the
		// device keeps its earlier values.
		device.deviceStatus = state;
		device.regionId = checkDdnsRet.wRegionID;


		 return true;
	}

	@Override
	public void loadServers() {
		ddnsServer = AppPreferences.getInstance().getDdnsServer();
		alarmServer = AppPreferences.getInstance().getAlarmServer();
	}

	@Override
	public void setAlarmServer(String alarm) {
		this.alarmServer = alarm;
		AppPreferences.getInstance().setAlarmServer(alarmServer);
	}

	@Override
	public synchronized boolean queryDdnsDevice(DeviceInfo device) {
		if (!isDdnsDevice(device)) {
			return false;
		}

		if (!isNetworkAvailable()) {
			return false;
		}

		if (!ensureServersLoaded()) {

			return false;
		}
		NET_DVR_QUERY_DDNS_COND ddnsCond = new NET_DVR_QUERY_DDNS_COND();
		NET_DVR_QUERY_DDNS_RET ddnsRet = new NET_DVR_QUERY_DDNS_RET();
		fillDdnsCond(ddnsCond, device);

		if (!HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(
				2, ddnsCond, ddnsRet)) {
			
			ErrorReporter.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}

		// The IP field is decoded as ASCII after passing through ByteArrayUtils.trimBytes. The
		// address and port are assigned only once decoding has succeeded.
		byte[] ipBytes = ByteArrayUtils.trimBytes(ddnsRet.szDevIP);
		String ip = null;
		try {
			ip = new String(ipBytes, 0, ipBytes.length, "ASCII");
		} catch (final UnsupportedEncodingException unsupportedEncodingException) {
			ErrorReporter.getInstance().setLastError(5608);
			unsupportedEncodingException.printStackTrace();
			return false;
		}
		final int port = ddnsRet.wCmdPort;

		device.address = ip;
		device.port = port;
		String message = "4500_CLOUD_MESSAGE" + " DDNS设备" + "  ip: " + device.address + " port: " + device.port;

		return true;
	}

	@Override
	public synchronized boolean ensureServersLoaded() {
		if (!TextUtils.isEmpty(ddnsServer) && !TextUtils.isEmpty(alarmServer)) {
			String message = "4500_CLOUD_MESSAGE" + " 区域DDNS服务器: " + ddnsServer + " 区域报警服务器: " + alarmServer;

			return true;
		}

		if (!isNetworkAvailable()) {
			return false;
		}

		// This case throws instead of returning false, so callers must make sure a country id
		// greater than zero is saved first.
		if (!hasCountrySelected()) {
			throw new RuntimeException("country not selected");
		}

		final NET_DVR_QUERY_COUNTRYID_RET ret = queryCountryServers(AppPreferences
				.getInstance().getCountryId());
		if (ret == null) {
			return false;
		}

		ddnsServer = stripNulTerminator(new String(ret.szResolveSvrAddr));
		alarmServer = stripNulTerminator(new String(ret.szAlarmSvrAddr));
		// Saved so that a later loadServers call can restore them without a network query.
		AppPreferences.getInstance().setDdnsServer(ddnsServer);
		AppPreferences.getInstance().setAlarmServer(alarmServer);

		String message = "4500_CLOUD_MESSAGE" + " 区域DDNS服务器: " + ddnsServer + " 区域报警服务器: " + alarmServer;
		return true;
	}

	@Override
	public boolean queryIpServerDevice(DeviceInfo device) {
		// NOTICE 可不用检测ipserver是否准备好了。
		if (device.registerMode != DeviceType.IPSERVER) {
			ErrorReporter.getInstance().setLastError(5607);
			return false;
		}

		if (!isNetworkAvailable()) {
			return false;
		}

		NET_DVR_QUERY_IPSERVER_COND ipserverCond = new NET_DVR_QUERY_IPSERVER_COND();
		NET_DVR_QUERY_IPSERVER_RET ipServerRet = new NET_DVR_QUERY_IPSERVER_RET();

		int ipServerAddrLength = CloudAddressManager.minLength(
				ipserverCond.szResolveSvrAddr, device.serverAddress.getBytes());
		System.arraycopy(device.serverAddress.getBytes(), 0,
				ipserverCond.szResolveSvrAddr, 0, ipServerAddrLength);

		ipserverCond.wResolveSvrPort = device.serverPort;

		byte[] cameraName = toGb2312Bytes(device.deviceDomain);
		int cameraNameCount = CloudAddressManager.minLength(
				ipserverCond.szDevNickName, cameraName);
		System.arraycopy(cameraName, 0, ipserverCond.szDevNickName, 0,
				cameraNameCount);
		
		int serialCount = CloudAddressManager.minLength(
				ipserverCond.szDevSerial, cameraName);
		System.arraycopy(cameraName, 0, ipserverCond.szDevSerial, 0,
				serialCount);

		// If the first query type fails, the same request is retried with a second type. Only the
		// second failure's SDK error is recorded.
		if (!HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(
				6, ipserverCond,
				ipServerRet)) {
			if (!HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(
					7, ipserverCond,
					ipServerRet)) {
				ErrorReporter.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
				return false;
			}
		}

		byte[] ipBytes = ByteArrayUtils.trimBytes(ipServerRet.szDevIP);
		String ip = null;
		try {
			ip = new String(ipBytes, 0, ipBytes.length, "ASCII");
		} catch (final UnsupportedEncodingException unsupportedEncodingException) {
			ErrorReporter.getInstance().setLastError(5608);
			unsupportedEncodingException.printStackTrace();
			return false;
		}
		final int port = ipServerRet.wCmdPort;


		device.address = ip;
		device.port = port;
		String message = "4500_CLOUD_MESSAGE" + " IPServer设备" + "  ip: " + device.address + " port: " + device.port;
		return true;
	}

	@Override
	public synchronized boolean queryPushServer() {
		if (!TextUtils.isEmpty(pushServer)) {
			return true;
		}

		if (!isNetworkAvailable()) {
			return false;
		}

		// Only the DDNS server is checked here. A missing alarm server alone does not start a
		// reload.
		if (TextUtils.isEmpty(ddnsServer)) {
			if (!ensureServersLoaded()) {
				return false;
			}
		}

		final NET_DVR_QUERY_SERVERTYPE_COND serverCond = new NET_DVR_QUERY_SERVERTYPE_COND();
		final NET_DVR_QUERY_SERVERTYPE_RET serverRet = new NET_DVR_QUERY_SERVERTYPE_RET();

		final String ddnsVersion = CustomApplication.getInstance().getVersionInfo().getDdnsVersion();
		final String clientVersion = CustomApplication.getInstance().getVersionInfo().getClientVersion();
		final String clientVersionString = new StringBuilder(String.valueOf(ddnsVersion))
				.append(clientVersion).toString();

		final int dvrServerCount = CloudAddressManager.minLength(serverCond.szSvrAddr,
				ddnsServer.getBytes());
		System.arraycopy(ddnsServer.getBytes(), 0, serverCond.szSvrAddr, 0,
				dvrServerCount);
		serverCond.wSvrType = 6;
		final int versionCount = CloudAddressManager.minLength(serverCond.szClientVersion,
				clientVersionString.getBytes());
		System.arraycopy(clientVersionString.getBytes(), 0,
				serverCond.szClientVersion, 0, versionCount);

		if (!HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(
				1, serverCond, serverRet)) {
			ErrorReporter.getInstance().setLastError(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}
		// The port is stored as it comes from the SDK result, next to the NUL-trimmed address.
		pushServer = stripNulTerminator(new String(serverRet.szSvrAddr));
		pushPort = serverRet.wSvrPort;
		
		String message = "4500_CLOUD_MESSAGE" + " 区域推送服务器地址： " + pushServer + " 区域推送服务器端口： " + pushPort;

		return true;
	}

	@Override
	public String getDdnsServer() {
		return ddnsServer;
	}

	@Override
	public String getAlarmServer() {
		return alarmServer;
	}

	@Override
	public void clearPushServer() {
		pushServer = null;
	}

	@Override
	public String getPushServer() {
		return pushServer;
	}

	@Override
	public int getPushPort() {
		return pushPort;
	}

	@Override
	public boolean hasCountrySelected() {
		if (AppPreferences.getInstance().getCountryId() <= 0) {
			return false;
		}
		return true;
	}

	@Override
	public int getCountryId() {
		return AppPreferences.getInstance().getCountryId();
	}

}
