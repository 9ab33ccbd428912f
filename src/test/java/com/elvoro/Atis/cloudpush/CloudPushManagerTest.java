/*
 * Checks alarm push subscription against CloudServer, an in-process server that plays the central,
 * DDNS, alarm and push servers. Subscribing points the device's alarm host at the alarm server,
 * registers the serial under the user id and the phone's token with the push server, and stores
 * pushState 1. Unsubscribing undoes each of these steps, but the token is only removed once no
 * device pushes any more. setUp points every server address at CloudServer and clears the cached
 * server entries; the token comes from a system property that tearDown removes.
 */
package com.elvoro.Atis.cloudpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cloudserver.CloudServer;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.db.ChannelManager;
import com.elvoro.Atis.db.model.DeviceRow;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Alarm push subscription against the local server replacement (cloudserver.CloudServer). */
@RunWith(RobolectricTestRunner.class)
public class CloudPushManagerTest {

	/**
	 * The token subscribe reads from the registration id system property and must register with
	 * the push server.
	 */
	private static final String TOKEN = "phone-token-1";
	/**
	 * Static, so serials and passwords keep counting across tests; each loggedInDevice gets a new
	 * device on the server.
	 */
	private static int serial = 0;

	private CloudServer server;
	private String userId;

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		server = CloudServer.getInstance();
		// the central server answers our DDNS and alarm server, the DDNS server our push server
		SimulatedDevices.setServers("127.0.0.1:" + server.getPort(), "127.0.0.1", "127.0.0.1", server.getPort());
		// Emptied entries make the manager fetch its addresses again from the central server set
		// above, instead of using ones cached by an earlier test.
		CloudAddressManager.getInstance().setCountryId(1);
		CloudAddressManager.getInstance().setDdnsServer("");
		CloudAddressManager.getInstance().setAlarmServer("");
		CloudAddressManager.getInstance().clearPushServer();
		System.setProperty("gcm.registration_id", TOKEN);
		// The id the server files devices under: the app user name and product code joined by the
		// literal @#$.
		userId = AppPreferences.getInstance().getUserName() + "@#$" + CustomApplication.getInstance().getAppInfo().getProductCode();
	}

	@After
	public void tearDown() {
		System.clearProperty("gcm.registration_id");
	}

	/** A stored device that the login manager logged in at its simulated address. */
	private DeviceInfo loggedInDevice() throws Exception {
		serial++;
		// The server hands out one port per device; the simulated table at that port carries the
		// serial the login reads back.
		int port = server.addDevice("admin", "pass" + serial);
		SimulatedDevices.add("127.0.0.1", port, "admin", "pass" + serial).serial("PUSHTEST" + serial).channels(1, 0, 0);
		DeviceInfo d = new DeviceInfo();
		d.setName("push " + serial);
		d.address = "127.0.0.1";
		d.port = port;
		d.setUserName("admin");
		d.setPassword("pass" + serial);
		assertTrue(DeviceConfigManagerImpl.getInstance().addConfigIfValid(d));
		assertTrue(DeviceLoginManager.getInstance().loginDevice(d));
		// Released again so the test holds no session of its own once the serial is known.
		DeviceLoginManager.getInstance().releaseLogin(d);
		// The serial only arrives through the login, and it is what subscribe registers with the
		// server.
		assertEquals("PUSHTEST" + serial, d.getSerialNo());
		return d;
	}

	/**
	 * Reads pushState from the stored row rather than from the DeviceInfo, to show the value
	 * reached storage; -1 means no row has this device's id.
	 */
	private int storedPushState(DeviceInfo d) {
		for (Object row : ChannelManager.getInstance().getDeviceRows()) {
			if (((DeviceRow) row).id == d.getId()) {
				return ((DeviceRow) row).pushState;
			}
		}
		return -1;
	}

	@Test
	public void subscribeThenUnsubscribeKeepsTokenWhileAnyDevicePushes() throws Exception {
		DeviceInfo first = loggedInDevice();
		DeviceInfo second = loggedInDevice();

		assertTrue(CloudPushManager.getInstance().subscribe(first));
		assertEquals("127.0.0.1", server.getAlarmHost(first.port));
		// The port is written together with the host; unsubscribing resets it to 0.
		assertEquals(7200, server.getAlarmPort(first.port));
		assertTrue(server.getDevices(userId).contains(first.getSerialNo()));
		assertTrue(server.getTokens(AppPreferences.getInstance().getUserName()).contains(TOKEN));
		assertEquals(1, first.pushState);
		assertEquals(1, storedPushState(first));
		// The second subscription is what keeps the token registered after the first device
		// leaves.
		assertTrue(CloudPushManager.getInstance().subscribe(second));

		assertTrue(CloudPushManager.getInstance().unsubscribe(first));
		assertEquals("", server.getAlarmHost(first.port));
		assertEquals(0, server.getAlarmPort(first.port));
		assertFalse(server.getDevices(userId).contains(first.getSerialNo()));
		assertEquals(0, storedPushState(first));
		// the second device keeps push on, so the phone stays registered
		assertTrue(server.getTokens(AppPreferences.getInstance().getUserName()).contains(TOKEN));

		// the login manager's cancel is the same unsubscribe; the last one logs the phone out
		assertTrue(DeviceLoginManager.getInstance().cancelPush(second));
		assertEquals("", server.getAlarmHost(second.port));
		assertFalse(server.getDevices(userId).contains(second.getSerialNo()));
		assertFalse(server.getTokens(AppPreferences.getInstance().getUserName()).contains(TOKEN));
	}

	@Test
	public void failingStepRollsBackEarlierOnes() throws Exception {
		DeviceInfo d = loggedInDevice();
		// the DDNS server does not answer: the device's alarm host is cleared again
		SimulatedDevices.setServers("127.0.0.1:1", "127.0.0.1", "127.0.0.1", server.getPort());
		CloudAddressManager.getInstance().setDdnsServer("");

		assertFalse(CloudPushManager.getInstance().subscribe(d));
		// 5405 is the code this failure leaves; the host check below shows that the alarm host
		// step, done earlier, was undone.
		assertEquals(5405, ErrorReporter.getInstance().getLastError());
		assertEquals("", server.getAlarmHost(d.port));
		// pushState stays 0 because the run did not get through every step.
		assertEquals(0, d.pushState);
	}

	@Test
	public void noTokenOrNoNetworkRefuses() throws Exception {
		DeviceInfo d = loggedInDevice();
		// Without the property there is no token, so subscribe fails with 5400.
		System.clearProperty("gcm.registration_id");
		assertFalse(CloudPushManager.getInstance().subscribe(d));
		assertEquals(5400, ErrorReporter.getInstance().getLastError());

		System.setProperty("gcm.registration_id", TOKEN);
		ConnectivityManager cm = (ConnectivityManager) CustomApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, subscribe refuses with 5600 even though a token is present, and
		// the alarm host stays empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(CloudPushManager.getInstance().subscribe(d));
		assertEquals(5600, ErrorReporter.getInstance().getLastError());
		assertEquals("", server.getAlarmHost(d.port));
	}

	@Test
	public void countrySwitchClearsServerListAndEveryAlarmHost() throws Exception {
		DeviceInfo first = loggedInDevice();
		DeviceInfo second = loggedInDevice();
		assertTrue(CloudPushManager.getInstance().subscribe(first));
		assertTrue(CloudPushManager.getInstance().subscribe(second));

		// as SwitchCountryTask: the user's devices leave the old server, then every pushed device's host is cleared
		assertTrue(CloudPushManager.getInstance().removeAllDevices("127.0.0.1:" + server.getPort()));
		// unsubscribeAll returns nothing, so its effect is read from the server.
		CloudPushManager.getInstance().unsubscribeAll();
		assertTrue(server.getDevices(userId).isEmpty());
		assertEquals("", server.getAlarmHost(first.port));
		assertEquals("", server.getAlarmHost(second.port));

		// Unsubscribing devices whose hosts were already cleared this way still returns true.
		assertTrue(CloudPushManager.getInstance().unsubscribe(first));
		assertTrue(CloudPushManager.getInstance().unsubscribe(second));
	}
}
