package com.elvoro.Atis.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvoro.Atis.business.api.SadpBusiness;
import com.elvoro.Atis.device.wifi.ConnectCallback;
import com.elvoro.Atis.device.wifi.ConnectResult;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Wi-Fi configuration and discovery through SadpDeviceManager.getInstance(). */
@RunWith(RobolectricTestRunner.class)
public class SadpDeviceManagerTest {

	@Test
	public void configuredDeviceReachesTheListener() throws Exception {
		SimulatedDevices.reset();
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "").inactive().serial("DS-2CD2012-I0120160101AAWR123456789").wifi("home", "secret12");
		final List<ConnectResult> found = new CopyOnWriteArrayList<ConnectResult>();
		SadpBusiness sadp = SadpDeviceManager.getInstance();
		sadp.init(RuntimeEnvironment.getApplication());

		assertTrue(sadp.startConfig("home", "secret12"));
		sadp.setListener(new ConnectCallback() {
			@Override
			public void onResult(ConnectResult result) {
				found.add(result);
			}
		});
		DeviceLoginManagerTest.await(new Callable<Boolean>() { public Boolean call() { return !found.isEmpty(); } });
		sadp.stopConfig();
		assertEquals("DS-2CD2012-I0120160101AAWR123456789", found.get(0).serialNo);
		assertEquals("127.0.0.1", found.get(0).ipAddress);
		assertEquals(8000, found.get(0).port);
	}

	@Test
	public void serialNumberIsNineDigits() {
		SadpBusiness sadp = SadpDeviceManager.getInstance();
		assertTrue(sadp.isValidSerialNo("123456789"));
		assertFalse(sadp.isValidSerialNo("12345678"));
		assertFalse(sadp.isValidSerialNo("1234567890"));
		assertFalse(sadp.isValidSerialNo("12345678a"));
		assertFalse(sadp.isValidSerialNo(""));
	}
}
