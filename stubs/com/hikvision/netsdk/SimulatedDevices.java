package com.hikvision.netsdk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the devices and servers that the device SDK talks to: a table read by the SDK
 * stand-ins (HCNetSDK, Sadp, OneStepWifiConfigurationManager, CASClient). A run or test fills it
 * with the calls below, or names a file in the system property "sdk.table", read on first use:
 *   servers [COUNTRY] DDNS ALARM PUSH PUSHPORT
 *   device ADDRESS PORT USER PASSWORD [serial=S] [channels=ANALOG,IP,ZERO] [domain=D] [area=COUNTRY] [http=N]
 *          [inactive] [offline] [wifi=SSID,PASSWORD] [name.NO=TEXT] [record.NO=yyyyMMddHHmmss-yyyyMMddHHmmss]
 * ('_' in a name stands for a space; '#' starts a comment line.) A servers line with a country is
 * what the central server answers for that country; one without is the answer for any other. A
 * device with an area is registered at that country's DDNS server only: another country's DDNS
 * server does not find it and reports it as registered in another area.
 */
public final class SimulatedDevices {

	// codes the stand-ins leave in GetLastError
	public static final int ERR_PASSWORD = 1;
	public static final int ERR_CONNECT = 7;
	public static final int ERR_PARAM = 17;
	public static final int ERR_NO_SESSION = 47;
	public static final int ERR_NOT_REGISTERED = 96;
	public static final int ERR_NOT_ACTIVATED = 250;
	public static final int ERR_ACTIVATED = 252;

	/** One simulated device. Setters return the device, so a test can chain them. */
	public static final class Device {
		public final String address;
		public final int port;
		public String user;
		public String password;
		public boolean activated = true;
		public boolean online = true;
		public String serial = "";
		public String domain = "";
		public int analog = 0;
		public int startChan = 1;
		public int ip = 0;
		public int startDChan = 33;
		public int zero = 0;
		public int httpPort = 80;
		public int area = 0;
		public String wifiSsid = null;
		public String wifiPassword = null;
		public boolean joined = false;
		public final Map<Integer, String> names = new HashMap<Integer, String>();
		// {channelNo, startMillis, endMillis}
		public final List<long[]> records = new ArrayList<long[]>();

		Device(String address, int port, String user, String password) {
			this.address = address;
			this.port = port;
			this.user = user;
			this.password = password;
		}

		public Device serial(String s) { serial = s; return this; }
		public Device channels(int analogCount, int ipCount, int zeroCount) { analog = analogCount; ip = ipCount; zero = zeroCount; return this; }
		public Device name(int channelNo, String name) { names.put(channelNo, name); return this; }
		public Device record(int channelNo, long startMillis, long endMillis) { records.add(new long[] {channelNo, startMillis, endMillis}); return this; }
		/** Identity registered at the DDNS server and the IP server. */
		public Device domain(String d) { domain = d; return this; }
		public Device httpPort(int p) { httpPort = p; return this; }
		/** The country whose DDNS server the device is registered at. */
		public Device area(int country) { area = country; return this; }
		public Device inactive() { activated = false; return this; }
		/** Registered, but not reachable through the DDNS server. */
		public Device offline() { online = false; return this; }
		/** The device joins the network when a Wi-Fi configuration sends this name and password. */
		public Device wifi(String ssid, String pwd) { wifiSsid = ssid; wifiPassword = pwd; return this; }

		public boolean hasChannel(int no) {
			return (no >= startChan && no < startChan + analog) || (no >= startDChan && no < startDChan + ip);
		}

		/** The name the device reports; a channel never named reports "Camera NN" / "IPCamera NN". */
		public String channelName(int no) {
			if (names.containsKey(no)) {
				return names.get(no);
			}
			return no >= startDChan ? String.format("IPCamera %02d", no - startDChan + 1) : String.format("Camera %02d", no - startChan + 1);
		}

		/** The channel's recordings that overlap [from, to), in time order. */
		public List<long[]> recordsIn(int channelNo, long from, long to) {
			List<long[]> result = new ArrayList<long[]>();
			for (long[] r : records) {
				if (r[0] == channelNo && r[2] > from && r[1] < to) {
					result.add(r);
				}
			}
			Collections.sort(result, new Comparator<long[]>() {
				public int compare(long[] a, long[] b) { return Long.compare(a[1], b[1]); }
			});
			return result;
		}
	}

	private static final List<Device> devices = new ArrayList<Device>();
	// country -> {DDNS, alarm, push, push port}; country 0 is the answer for any country not named
	private static final Map<Integer, String[]> servers = new HashMap<Integer, String[]>();
	static {
		setServers("127.0.0.1", "127.0.0.1", "127.0.0.1", 8080);
	}
	private static boolean loaded = false;

	private SimulatedDevices() {
	}

	/** Empties the table and restores the default servers (all 127.0.0.1). */
	public static synchronized void reset() {
		loaded = true;
		devices.clear();
		servers.clear();
		setServers("127.0.0.1", "127.0.0.1", "127.0.0.1", 8080);
	}

	/** Adds a device reachable at address:port with these credentials. */
	public static synchronized Device add(String address, int port, String user, String password) {
		ensureLoaded();
		Device d = new Device(address, port, user, password);
		devices.add(d);
		return d;
	}

	/**
	 * What the central server answers for every country not named (DDNS and alarm server) and what
	 * that DDNS server answers for the push server. A DDNS server "host:port" is also the HTTP
	 * address of the device list service.
	 */
	public static synchronized void setServers(String ddns, String alarm, String push, int pushServerPort) {
		setServers(0, ddns, alarm, push, pushServerPort);
	}

	/** The same for one country. */
	public static synchronized void setServers(int country, String ddns, String alarm, String push, int pushServerPort) {
		servers.put(country, new String[] {ddns, alarm, push, String.valueOf(pushServerPort)});
	}

	/** The servers of the country: {DDNS, alarm, push, push port}. */
	static synchronized String[] servers(int country) {
		ensureLoaded();
		return servers.containsKey(country) ? servers.get(country) : servers.get(0);
	}

	/** The servers of the area whose DDNS server this is, or null for a server that is no area's DDNS server. */
	static synchronized String[] serversAt(String ddns) {
		ensureLoaded();
		for (String[] s : servers.values()) {
			if (s[0].equals(ddns)) {
				return s;
			}
		}
		return null;
	}

	/** True when this DDNS server is another area's than the one the device is registered in. */
	static synchronized boolean registeredElsewhere(Device d, String server) {
		return d.area != 0 && serversAt(server) != null && !servers(d.area)[0].equals(server);
	}

	public static synchronized Device find(String address, int port) {
		ensureLoaded();
		for (Device d : devices) {
			if (d.address.equals(address) && d.port == port) {
				return d;
			}
		}
		return null;
	}

	public static synchronized Device findByDomain(String domain) {
		ensureLoaded();
		for (Device d : devices) {
			if (d.domain.length() > 0 && d.domain.equals(domain)) {
				return d;
			}
		}
		return null;
	}

	public static synchronized Device findBySerial(String serial) {
		ensureLoaded();
		for (Device d : devices) {
			if (d.serial.length() > 0 && d.serial.equals(serial)) {
				return d;
			}
		}
		return null;
	}

	/** A Wi-Fi configuration sends this name and password: the devices set up for them join the network. */
	public static synchronized void join(String ssid, String pwd) {
		ensureLoaded();
		for (Device d : devices) {
			if (ssid.equals(d.wifiSsid) && pwd.equals(d.wifiPassword)) {
				d.joined = true;
			}
		}
	}

	public static synchronized List<Device> joined() {
		List<Device> joined = new ArrayList<Device>();
		for (Device d : devices) {
			if (d.joined) {
				joined.add(d);
			}
		}
		return joined;
	}

	private static void ensureLoaded() {
		if (!loaded) {
			loaded = true;
			String path = System.getProperty("sdk.table");
			if (path != null) {
				load(path);
			}
		}
	}

	/** Adds the servers and devices of a table file (format above). */
	public static synchronized void load(String path) {
		loaded = true;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					String[] f = line.trim().split("\\s+");
					if (f[0].equals("servers") && f.length == 5) {
						setServers(f[1], f[2], f[3], Integer.parseInt(f[4]));
					} else if (f[0].equals("servers") && f.length == 6) {
						setServers(Integer.parseInt(f[1]), f[2], f[3], f[4], Integer.parseInt(f[5]));
					} else if (f[0].equals("device") && f.length >= 5) {
						Device d = add(f[1], Integer.parseInt(f[2]), f[3], f[4]);
						for (int i = 5; i < f.length; i++) {
							String key = f[i].split("=", 2)[0];
							String value = f[i].substring(key.length()).replaceFirst("^=", "");
							String[] v = value.split(",");
							if (key.equals("serial")) d.serial(value);
							else if (key.equals("channels")) d.channels(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
							else if (key.equals("domain")) d.domain(value);
							else if (key.equals("http")) d.httpPort(Integer.parseInt(value));
							else if (key.equals("area")) d.area(Integer.parseInt(value));
							else if (key.equals("inactive")) d.inactive();
							else if (key.equals("offline")) d.offline();
							else if (key.equals("wifi")) d.wifi(v[0], v.length > 1 ? v[1] : "");
							else if (key.startsWith("name.")) d.name(Integer.parseInt(key.substring(5)), value.replace('_', ' '));
							else if (key.startsWith("record.")) {
								String[] t = value.split("-");
								d.record(Integer.parseInt(key.substring(7)), format.parse(t[0]).getTime(), format.parse(t[1]).getTime());
							}
						}
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("sdk.table " + path, e);
		} catch (ParseException e) {
			throw new IllegalArgumentException("sdk.table " + path, e);
		}
	}
}
