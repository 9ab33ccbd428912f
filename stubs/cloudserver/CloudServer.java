/*
 * Stand-in for the cloud servers the push code (com.elvoro.Atis.cloudpush) talks to over HTTP,
 * which cannot be had here: the push server's client_api.do (phone token registration per user)
 * and the DDNS server's mobileService/modifyUserDevice.do (the devices of a user). Simulated
 * devices (addDevice) each get their own port answering PSIA/Custom/Event/notification/httpHost/1.
 * Plain JDK HTTP server on 127.0.0.1, a free port, started by a run or test (getInstance).
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudServer {

	private static CloudServer instance;

	private final HttpServer server;
	// user name -> registered phone tokens
	private final Map<String, Set<String>> tokens = new HashMap<>();
	// user id (name@#$product) -> device serials
	private final Map<String, Set<String>> devices = new HashMap<>();
	// port -> simulated device
	private final Map<Integer, Device> deviceHosts = new HashMap<>();

	private CloudServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/client_api.do", new PushHandler(this));
		server.createContext("/mobileService/modifyUserDevice.do", new DdnsHandler(this));
		server.start();
	}

	public static synchronized CloudServer getInstance() throws IOException {
		if (instance == null) {
			instance = new CloudServer();
		}
		return instance;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public synchronized Set<String> getTokens(String userName) {
		return new HashSet<>(entry(tokens, userName));
	}

	public synchronized Set<String> getDevices(String userId) {
		return new HashSet<>(entry(devices, userId));
	}

	/** Starts a simulated device with that user and password; returns its port on 127.0.0.1. */
	public synchronized int addDevice(String user, String password) throws IOException {
		Device device = new Device(user, password);
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/PSIA/Custom/Event/notification/httpHost/1", new DeviceHandler(this, device));
		host.start();
		int port = host.getAddress().getPort();
		deviceHosts.put(port, device);
		return port;
	}

	/** The alarm host the device at that port was given ("" when cleared or never set). */
	public synchronized String getAlarmHost(int devicePort) {
		return deviceHosts.get(devicePort).host;
	}

	public synchronized int getAlarmPort(int devicePort) {
		return deviceHosts.get(devicePort).port;
	}

	private static Set<String> entry(Map<String, Set<String>> map, String key) {
		Set<String> set = map.get(key);
		if (set == null) {
			set = new HashSet<>();
			map.put(key, set);
		}
		return set;
	}

	static String md5(String text) throws IOException {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	static String readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString("UTF-8");
	}

	static void answer(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	/** client_api.do: action=register|logout, username, type=4, token / deviceid, ver, app. Answers "1" or "0". */
	synchronized String pushRequest(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String user = form.get("username");
		if (user == null || !"4".equals(form.get("type")) || isEmpty(form.get("app"))) {
			return "0";
		}
		if ("register".equals(form.get("action")) && !isEmpty(form.get("token"))) {
			entry(tokens, user).add(form.get("token"));
			return "1";
		}
		if ("logout".equals(form.get("action")) && !isEmpty(form.get("deviceid"))) {
			return entry(tokens, user).remove(form.get("deviceid")) ? "1" : "0";
		}
		return "0";
	}

	/** modifyUserDevice.do: ret 0 ok, 1 bad parameter, 2 no such record, 3 password check failed. */
	synchronized int deviceRequest(String body) throws IOException {
		Map<String, String> attrs = new HashMap<>();
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(body.substring(Math.max(0, body.indexOf("<request"))));
		while (m.find()) {
			attrs.put(m.group(1), m.group(2));
		}
		String userId = attrs.get("userid");
		String type = attrs.get("type");
		String serial = attrs.get("serial");
		if (userId == null || type == null || serial == null || attrs.get("password") == null) {
			return 1;
		}
		if (!md5(userId + "PASSWORD_SALT").equals(attrs.get("password"))) {
			return 3;
		}
		Set<String> serials = entry(devices, userId);
		if ("1".equals(type)) {
			if (serial.isEmpty()) {
				return 1;
			}
			serials.add(serial);
			return 0;
		} else if ("2".equals(type)) {
			return serials.remove(serial) ? 0 : 2;
		} else if ("3".equals(type)) {
			boolean had = !serials.isEmpty();
			serials.clear();
			return had ? 0 : 2;
		}
		return 1;
	}

	/** PUT of an HttpHostNotification: Basic authentication, then the host and port are stored. */
	synchronized int hostRequest(Device device, String method, String authorization, String body) {
		String expected = "Basic " + Base64.getEncoder().encodeToString(
				(device.user + ":" + device.password).getBytes(StandardCharsets.UTF_8));
		if (!expected.equals(authorization)) {
			return 401;
		}
		if (!"PUT".equals(method)) {
			return 405;
		}
		String format = tag(body, "addressingFormatType");
		String host = "ipaddress".equals(format) ? tag(body, "ipAddress") : "hostname".equals(format) ? tag(body, "hostName") : null;
		String port = tag(body, "portNo");
		if (host == null || port == null || !port.matches("\\d+")) {
			return 400;
		}
		device.host = host;
		device.port = Integer.parseInt(port);
		return 200;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	static final class Device {
		final String user;
		final String password;
		String host = "";
		int port = 0;

		Device(String user, String password) {
			this.user = user;
			this.password = password;
		}
	}

	static final class PushHandler implements HttpHandler {
		private final CloudServer owner;

		PushHandler(CloudServer owner) {
			this.owner = owner;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			answer(exchange, 200, owner.pushRequest(readBody(exchange)));
		}
	}

	static final class DdnsHandler implements HttpHandler {
		private final CloudServer owner;

		DdnsHandler(CloudServer owner) {
			this.owner = owner;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			int ret = owner.deviceRequest(readBody(exchange));
			answer(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><ret>" + ret + "</ret></response>");
		}
	}

	static final class DeviceHandler implements HttpHandler {
		private final CloudServer owner;
		private final Device device;

		DeviceHandler(CloudServer owner, Device device) {
			this.owner = owner;
			this.device = device;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			int code = owner.hostRequest(device, exchange.getRequestMethod(),
					exchange.getRequestHeaders().getFirst("Authorization"), readBody(exchange));
			answer(exchange, code, code == 200 ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResponseStatus><statusCode>1</statusCode></ResponseStatus>" : "");
		}
	}
}
