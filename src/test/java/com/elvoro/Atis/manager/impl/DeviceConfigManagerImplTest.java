/*
 * Covers DeviceConfigManagerImpl, which validates device configs, gives each one an id, stores
 * devices with their channels and reads them back after a process restart. addConfigIfValid
 * reports a refusal as false plus a code in ErrorReporter. addConfigs adds a batch, renames
 * clashing names instead of refusing them, and stops at 256 stored devices. Every test starts from
 * DeviceScreens.freshStart() with an empty store.
 */
package com.elvoro.Atis.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.db.ChannelManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.api.DeviceConfigManager;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Device configs as the app stores them through DeviceConfigManagerImpl.getInstance(). */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigManagerImplTest {

	/**
	 * Builds a config that passes every check until a test changes one field, so each refusal
	 * below has a single cause.
	 */
	private static DeviceInfo ipDevice(String name, String address, int port) {
		DeviceInfo device = new DeviceInfo();
		device.setName(name);
		device.registerMode = DeviceType.IP_DOMAIN;
		device.address = address;
		device.port = port;
		device.setUserName("admin");
		device.setPassword("12345");
		return device;
	}

	private static int lastError() {
		return ErrorReporter.getInstance().getLastError();
	}

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		// Every count in these tests assumes an empty store, so leftovers fail here first.
		assertEquals(0, DeviceConfigManagerImpl.getInstance().getCount());
	}

	@Test
	public void storedDevicesAndChannelsSurviveRestart() throws Exception {
		DeviceConfigManager manager = DeviceConfigManagerImpl.getInstance();
		DeviceInfo nvr = ipDevice("NVR", "127.0.0.1", 8000);
		// Device id 0 here, since the device has none yet; adding the device stores these channels
		// with it, as the restart shows.
		nvr.addChannel(new Channel(0, "Door", 1, 1, true));
		nvr.addChannel(new Channel(0, "Yard", 1, 2, false));
		assertTrue(manager.addConfigIfValid(nvr));
		DeviceInfo ddns = new DeviceInfo();
		ddns.setName("Home");
		ddns.registerMode = DeviceType.DDNS;
		ddns.deviceDomain = "home-cam";
		ddns.setUserName("admin");
		ddns.pushState = 1;
		assertTrue(manager.addConfigIfValid(ddns));
		DeviceInfo gone = ipDevice("Gone", "127.0.0.2", 8000);
		gone.addChannel(new Channel(0, "Old", 1, 1, true));
		assertTrue(manager.addConfigIfValid(gone));

		// login renames a stored channel and finds a new one
		Channel door = nvr.getChannelList().get(0);
		door.name = "Front door";
		door.channelType = 0;
		// Saving an existing channel updates it in place and keeps its id, as checked after the
		// restart.
		assertTrue(manager.saveChannel(door));
		// The new channel carries the device id itself; saving inserts it and sets its id.
		Channel added = new Channel(nvr.getId(), "Garage", 0, 33, true);
		assertTrue(manager.saveChannel(added));
		assertTrue(added.id > 0);
		// Removing the device also removes its channel rows, which the last check after the
		// restart reads.
		assertTrue(manager.removeConfig(gone.getId()));

		DeviceScreens.restartProcess();
		ArrayList<DeviceInfo> configs = DeviceConfigManagerImpl.getInstance().getAllConfigs();
		assertEquals(2, configs.size());
		// Configs come back in the order they were added: NVR first, then the DDNS device.
		DeviceInfo nvr2 = configs.get(0);
		assertEquals(nvr.getId(), nvr2.getId());
		assertEquals("127.0.0.1", nvr2.address);
		assertEquals(8000, nvr2.port);
		assertEquals("12345", nvr2.getPassword());
		ArrayList<Channel> channels = nvr2.getChannelList();
		assertEquals(3, channels.size());
		assertEquals("Front door", channels.get(0).name);
		assertEquals(0, channels.get(0).channelType);
		assertEquals(door.id, channels.get(0).id);
		// Yard was added disabled and stays that way.
		assertFalse(channels.get(1).enabled);
		assertEquals(33, channels.get(2).channelNo);
		assertEquals(nvr.getId(), channels.get(2).deviceId);
		DeviceInfo ddns2 = configs.get(1);
		assertEquals(DeviceType.DDNS, ddns2.registerMode);
		assertEquals("home-cam", ddns2.deviceDomain);
		assertTrue(DeviceConfigManagerImpl.getInstance().hasActiveConfig());
		assertTrue(ChannelManager.getInstance().getChannelSettings(gone.getId()).isEmpty());
	}

	@Test
	public void badConfigsAreRefusedWithTheirCodes() {
		DeviceConfigManager manager = DeviceConfigManagerImpl.getInstance();
		// One stored device gives the duplicate checks at the end something to clash with.
		assertTrue(manager.addConfigIfValid(ipDevice("Cam", "127.0.0.1", 8000)));

		// Each call below breaks one field of a valid config and expects that field's own code.
		assertFalse(manager.addConfigIfValid(null));
		assertEquals(5606, lastError());
		assertFalse(manager.addConfigIfValid(ipDevice("", "127.0.0.3", 8000)));
		assertEquals(5108, lastError());
		assertFalse(manager.addConfigIfValid(ipDevice("A", "", 8000)));
		assertEquals(5109, lastError());
		assertFalse(manager.addConfigIfValid(ipDevice("A", "127.0.0.3", 0)));
		assertEquals(5110, lastError());
		DeviceInfo noUser = ipDevice("A", "127.0.0.3", 8000);
		noUser.setUserName("");
		assertFalse(manager.addConfigIfValid(noUser));
		assertEquals(5113, lastError());
		// Its empty address and zero port bring neither 5109 nor 5110; the missing domain gives
		// 5112.
		DeviceInfo ddns = ipDevice("A", "", 0);
		ddns.registerMode = DeviceType.DDNS;
		assertFalse(manager.addConfigIfValid(ddns));
		assertEquals(5112, lastError());
		// This device has a domain, so the missing server address is what gives 5111.
		DeviceInfo ipServer = ipDevice("A", "", 0);
		ipServer.registerMode = DeviceType.IPSERVER;
		ipServer.deviceDomain = "cam-1";
		assertFalse(manager.addConfigIfValid(ipServer));
		assertEquals(5111, lastError());
		// The same name at another address gives 5100, and the same address and port under another
		// name give 5101.
		assertFalse(manager.addConfigIfValid(ipDevice("Cam", "127.0.0.3", 8000)));
		assertEquals(5100, lastError());
		assertFalse(manager.addConfigIfValid(ipDevice("B", "127.0.0.1", 8000)));
		assertEquals(5101, lastError());
		// None of the refused configs was stored.
		assertEquals(1, manager.getCount());
		assertTrue(ErrorReporter.getInstance().getErrorMessage(5101).contains("address"));
		// A code without a message of its own still gets a text that contains the number.
		assertTrue(ErrorReporter.getInstance().getErrorMessage(4242).contains("4242"));
	}

	@Test
	public void the257thDeviceIsRefusedWith5103() throws Exception {
		// 257 devices with distinct names and ports, one more than the store takes.
		ArrayList<DeviceInfo> batch = new ArrayList<DeviceInfo>();
		for (int i = 0; i < 257; i++)
			batch.add(ipDevice("Cam" + i, "127.0.0.1", 1000 + i));
		// addConfigs stores and returns the first 256 and leaves 5103 for the one it refused.
		assertEquals(256, DeviceConfigManagerImpl.getInstance().addConfigs(batch).size());
		assertEquals(5103, lastError());

		// After the restart the count comes from storage, and the limit still applies to a single
		// add.
		DeviceScreens.restartProcess();
		DeviceConfigManager manager = DeviceConfigManagerImpl.getInstance();
		assertEquals(256, manager.getCount());
		assertFalse(manager.addConfigIfValid(ipDevice("One more", "127.0.0.9", 8000)));
		assertEquals(5103, lastError());
		assertTrue(ErrorReporter.getInstance().getErrorMessage(5103).contains("256"));
	}

	@Test
	public void addConfigsRenamesClashingNames() {
		DeviceConfigManager manager = DeviceConfigManagerImpl.getInstance();
		String long32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ012345";
		assertTrue(manager.addConfigIfValid(ipDevice("Cam", "127.0.0.1", 8000)));
		assertTrue(manager.addConfigIfValid(ipDevice(long32, "127.0.0.2", 8000)));
		ArrayList<DeviceInfo> batch = new ArrayList<DeviceInfo>();
		batch.add(ipDevice("Cam", "127.0.0.3", 8000));
		batch.add(ipDevice("Cam", "127.0.0.4", 8000));
		batch.add(ipDevice(long32 + "6789", "127.0.0.5", 8000));
		batch.add(ipDevice("Dup", "127.0.0.1", 8000));

		// Raw ArrayList, as addConfigs returns it; it holds only the devices that were stored.
		ArrayList stored = manager.addConfigs(batch);
		assertEquals(3, stored.size());
		// Cam is already stored, so the first gets (2); the second clashes with Cam and Cam(2) and
		// gets (3).
		assertEquals("Cam(2)", batch.get(0).getName());
		assertEquals("Cam(3)", batch.get(1).getName());
		// The 36-character name is cut to 29 characters so that with (2) it is 32 long, the length
		// of long32.
		assertEquals(long32.substring(0, 29) + "(2)", batch.get(2).getName());
		assertEquals(5101, lastError());
		assertEquals(0, batch.get(3).getId());
		// An empty batch gives null, not an empty list.
		assertNull(manager.addConfigs(new ArrayList()));
	}
}
