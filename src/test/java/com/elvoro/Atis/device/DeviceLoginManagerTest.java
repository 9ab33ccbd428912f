/*
 * Exercises DeviceLoginManager against SimulatedDevices tables: login and the channel list it
 * builds, error codes, DDNS and IP-server lookup through CloudAddressManager, background refresh,
 * and the per-device lock. Logins are counted, so each loginDevice pairs with a releaseLogin, and
 * the session only closes some time after the last release. Tests that leave sessions open
 * therefore wait until they close. setUp resets state and initialises the manager with the
 * application and a country id before any login.
 */
package com.elvoro.Atis.device;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.business.api.CloudAddressInterface;
import com.elvoro.Atis.business.api.DeviceLoginBusiness;
import com.elvoro.Atis.business.api.ServerAddressHolder;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.common.constant.DeviceStatus;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Device login, lookups, refresh and activation through DeviceLoginManager.getInstance(), on a simulated table. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginManagerTest {

	/**
	 * Held as the DeviceLoginBusiness interface; the refresh test casts it to DeviceLoginManager
	 * for the task's constructor.
	 */
	private DeviceLoginBusiness manager;
	/**
	 * Numbers the device names so that no two built devices clash, since the config store refuses
	 * a name already used (5100).
	 */
	private static int count = 0;

	/**
	 * Builds an unsaved device; for DDNS and IP-server devices the empty address and zero port are
	 * filled in by login.
	 */
	static DeviceInfo device(DeviceType mode, String address, int port, String password) {
		DeviceInfo device = new DeviceInfo();
		device.setName("dev " + (++count));
		device.registerMode = mode;
		device.address = address;
		device.port = port;
		device.setUserName("admin");
		device.setPassword(password);
		return device;
	}

	/**
	 * Renders each channel as name/type/number so a whole channel list can be compared as one
	 * string.
	 */
	private static ArrayList<String> names(DeviceInfo device) {
		ArrayList<String> names = new ArrayList<String>();
		for (Channel channel : device.getChannelList()) {
			names.add(channel.name + "/" + channel.channelType + "/" + channel.channelNo);
		}
		return names;
	}

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		manager = DeviceLoginManager.getInstance();
		// init gives the manager the application and is called before any login.
		manager.init(RuntimeEnvironment.getApplication());
		AppPreferences.getInstance().setCountryId(86);
	}

	@Test
	public void loginBuildsChannelsStoresDeviceAndLogsOutAfterDelay() throws Exception {
		// The counts come out as two analog cameras numbered 1 and 2, one IP camera numbered 33
		// and one zero channel, as the list asserted below shows.
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Pass1234").serial("DS-01234567").channels(2, 1, 1);
		final DeviceInfo device = device(DeviceType.IP_DOMAIN, "127.0.0.1", 8000, "Pass1234");

		assertTrue(manager.loginDevice(device));
		assertTrue(manager.isLoggedIn(device));
		// passwordState is 1 after a successful login, -1 after a wrong password and 0 for an
		// inactive device.
		assertEquals(1, device.passwordState);
		assertEquals("DS-01234567", device.getSerialNo());
		assertEquals("[Camera 01/1/1, Camera 02/1/2, IPCamera 01/0/33, Zero channel/3/1]", names(device).toString());
		// Login also stores the device, which is what gives it an id.
		assertTrue(device.getId() > 0);
		// The restart drops everything held in memory, so the four channels read back must come
		// from storage.
		DeviceScreens.restartProcess();
		assertEquals(4, DeviceConfigManagerImpl.getInstance().getConfigById(device.getId()).getChannelList().size());

		// a second user shares the session; the logout waits for the last release
		assertTrue(manager.loginDevice(device));
		manager.releaseLogin(device);
		// Both logins are released, yet the session is still open right after, because logout only
		// follows after a delay; the test polls until it closes.
		manager.releaseLogin(device);
		assertTrue(manager.isLoggedIn(device));
		waitFor(() -> !manager.isLoggedIn(device));
	}

	@Test
	public void loginErrorsSetTheDeviceCodes() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Pass1234").channels(1, 0, 0);
		SimulatedDevices.add("127.0.0.1", 8001, "admin", "").inactive();

		DeviceInfo wrong = device(DeviceType.IP_DOMAIN, "127.0.0.1", 8000, "nope");
		assertFalse(manager.loginDevice(wrong));
		assertEquals(SimulatedDevices.ERR_PASSWORD, ErrorReporter.getInstance().getLastError());
		assertEquals(-1, wrong.passwordState);
		// Even a failed login leaves the device one channel, named differently from the ones a
		// successful login builds.
		assertEquals("[Camera01/1/1]", names(wrong).toString());

		DeviceInfo inactive = device(DeviceType.IP_DOMAIN, "127.0.0.1", 8001, "x");
		assertFalse(manager.loginDevice(inactive));
		// An inactive device fails with 250 and passwordState 0, not the -1 of a wrong password.
		assertEquals(250, ErrorReporter.getInstance().getLastError());
		assertEquals(0, inactive.passwordState);

		assertFalse(manager.loginDevice(device(DeviceType.IP_DOMAIN, "127.0.0.2", 8000, "Pass1234")));
		assertEquals(SimulatedDevices.ERR_CONNECT, ErrorReporter.getInstance().getLastError());
	}

	@Test
	public void ddnsAndIpServerDevicesLogInAtTheLookedUpAddress() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8100, "admin", "Pass1234").domain("garage").channels(1, 0, 0);
		SimulatedDevices.add("127.0.0.1", 8101, "admin", "Pass1234").domain("shop").channels(0, 2, 0);
		SimulatedDevices.add("127.0.0.1", 8102, "admin", "Pass1234").domain("cellar").offline();
		SimulatedDevices.setServers("127.0.0.1:7001", "127.0.0.1", "127.0.0.1", 7002);
		CloudAddressInterface cloud = CloudAddressManager.getInstance();

		ServerAddressHolder holder = new ServerAddressHolder();
		// fetchServerAddresses fills the holder from the central server for a country id; the
		// first two values given to setServers come back as the DDNS and alarm server.
		assertTrue(cloud.fetchServerAddresses(44, holder));
		assertEquals("127.0.0.1:7001", holder.ddnsServer);
		assertEquals("127.0.0.1", holder.alarmServer);

		DeviceInfo ddns = device(DeviceType.DDNS, "", 0, "Pass1234");
		ddns.deviceDomain = "garage";
		assertTrue(manager.loginDevice(ddns));
		// Login replaces the empty address and port with what the DDNS lookup returns for the
		// domain.
		assertEquals("127.0.0.1:8100", ddns.address + ":" + ddns.port);

		DeviceInfo ipServer = device(DeviceType.IPSERVER, "", 0, "Pass1234");
		ipServer.deviceDomain = "shop";
		ipServer.serverAddress = "127.0.0.1";
		ipServer.serverPort = 7071;
		assertTrue(manager.loginDevice(ipServer));
		assertEquals(8101, ipServer.port);
		// Zero analog and two IP channels give the IP numbers 33 and 34.
		assertEquals("[IPCamera 01/0/33, IPCamera 02/0/34]", names(ipServer).toString());

		// not reachable through the server: 96, then the status lookup tells why
		DeviceInfo offline = device(DeviceType.DDNS, "", 0, "Pass1234");
		offline.deviceDomain = "cellar";
		assertFalse(manager.loginDevice(offline));
		assertEquals(96, ErrorReporter.getInstance().getLastError());
		// queryDeviceStatus returns true when the lookup answered, and the answer lands in
		// deviceStatus.
		assertTrue(cloud.queryDeviceStatus(offline));
		assertEquals(DeviceStatus.OFFLINE, offline.deviceStatus);
		offline.deviceDomain = "nowhere";
		assertTrue(cloud.queryDeviceStatus(offline));
		assertEquals(DeviceStatus.UN_EXIST, offline.deviceStatus);
		// For the IP-server device the status query fails with 5607.
		assertFalse(cloud.queryDeviceStatus(ipServer));
		assertEquals(5607, ErrorReporter.getInstance().getLastError());
	}

	@Test
	public void refreshesUpdateChannelNamesAndStopHaltsThem() throws Exception {
		final SimulatedDevices.Device ipTable = SimulatedDevices.add("127.0.0.1", 8000, "admin", "Pass1234").channels(1, 0, 0);
		SimulatedDevices.Device ddnsTable = SimulatedDevices.add("127.0.0.1", 8100, "admin", "Pass1234").domain("garage").channels(1, 0, 0);
		final DeviceInfo ip = device(DeviceType.IP_DOMAIN, "127.0.0.1", 8000, "Pass1234");
		final DeviceInfo ddns = device(DeviceType.DDNS, "", 0, "Pass1234");
		ddns.deviceDomain = "garage";
		assertTrue(DeviceConfigManagerImpl.getInstance().addConfigIfValid(ip));
		assertTrue(DeviceConfigManagerImpl.getInstance().addConfigIfValid(ddns));
		ipTable.name(1, "Front door");
		ddnsTable.name(1, "Gate");

		manager.stop();
		// Both variants of the task run synchronously here, and with the manager stopped neither
		// device gets channels.
		new DeviceRefreshTask((DeviceLoginManager) manager, false).run();
		new DeviceRefreshTask((DeviceLoginManager) manager, true).run();
		assertEquals(0, ip.getChannelList().size() + ddns.getChannelList().size());

		// start() runs the refresh in the background, so the new names are awaited rather than
		// read at once.
		manager.start();
		waitFor(() -> ip.getChannelList().size() == 1 && "Front door".equals(ip.getChannelList().get(0).name)
				&& ddns.getChannelList().size() == 1 && "Gate".equals(ddns.getChannelList().get(0).name));
		// the refresh threads are done once both sessions closed: nothing of them reaches the next test
		waitFor(() -> !manager.isLoggedIn(ip) && !manager.isLoggedIn(ddns));

		// a name refresh waits while a login of the same device holds it, as loginDevice does
		ipTable.name(1, "Back door");
		synchronized (ip.loginLock) {
			manager.updateChannelNamesAsync(ip);
			// 300 ms gives the refresh thread time to log in if it did not wait on the lock.
			Thread.sleep(300);
			assertFalse(manager.isLoggedIn(ip));
		}
		// Once the lock is released, the refresh logs in and takes the new name.
		waitFor(() -> "Back door".equals(ip.getChannelList().get(0).name));
		waitFor(() -> !manager.isLoggedIn(ip));
	}
}
