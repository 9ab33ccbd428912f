/*
 * Tests the add-over-Wi-Fi flow screen by screen: serial entry, network name and password, a
 * preparation page, the countdown while SadpDeviceManager configures the device, and finally the
 * device form. Each screen is built from the intent the one before started, and WiFiSettings is
 * the shared singleton that carries serial, SSID and password between them. SadpDeviceManager runs
 * the configuration in the background, so tests poll with waitFor. tearDown makes sure no
 * configuration is left running for the next test.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.hikvision.netsdk.SimulatedDevices;
import com.elvoro.Atis.R;
import com.elvoro.Atis.device.SadpDeviceManager;
import com.elvoro.Atis.ui.control.devices.CaptureActivity;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.elvoro.Atis.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.Atis.ui.control.main.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** Adding a device over Wi-Fi: serial, network, prepare, configuration, then the device form. */
@RunWith(RobolectricTestRunner.class)
public class WiFiConfigActivityTest {

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		// the main screen exists; the Wi-Fi screens close without it
		Robolectric.buildActivity(RootActivity.class).setup();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf(info).setBSSID("02:00:00:00:00:01");
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Waits until the attempt has been stopped (a new configuration can start), so none runs into the next test. */
	@After
	public void tearDown() throws Exception {
		// startConfig only succeeds once the earlier attempt has fully stopped, so polling it
		// waits out the background stop; the configuration it just started is then stopped at
		// once.
		waitFor(() -> SadpDeviceManager.getInstance().startConfig("Home", "secret"));
		SadpDeviceManager.getInstance().stopConfig();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void serialMustBeNineDigitsOrComesFromAQrCode() throws Exception {
		WiFiDeviceSerialActivity serial = open(WiFiDeviceSerialActivity.class, null);
		assertFalse(serial.nextButton.isEnabled());
		// Eight digits, ten digits and a letter are each refused with kSerialNoInvalid, and no
		// next screen is started.
		for (String bad : new String[] { "12345678", "1234567890", "12345678a" }) {
			serial.serialEdit.setText(bad);
			serial.nextButton.performClick();
			assertEquals(serial.getString(R.string.kSerialNoInvalid), ShadowToast.getTextOfLatestToast());
			assertNull(next(serial));
		}

		serial.findViewById(R.id.goto_scan_button).performClick();
		// The scanner is started for a result, so the scanner's result code and intent are fed
		// back to the serial screen by hand.
		Intent scan = shadowOf(serial).getNextStartedActivityForResult().intent;
		CaptureActivity scanner = open(CaptureActivity.class, scan);
		DeviceScreens.showQrCode(scanner, "123456789");
		shadowOf(serial).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("123456789", serial.serialEdit.getText().toString());
		serial.nextButton.performClick();
		assertEquals(WiFiInfoActivity.class.getName(), next(serial).getComponent().getClassName());
		// The accepted serial is kept in WiFiSettings, which the later screens read.
		assertEquals("123456789", WiFiSettings.getInstance().getSerialNumber());
	}

	@Test
	public void configuredDeviceOpensTheFormInWiFiMode() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8001, "admin", "Abcd1234").serial("DS-2CD2012-I0120150101CCWR123456789")
				.wifi("Home", "secret");
		WiFiDeviceSerialActivity serial = open(WiFiDeviceSerialActivity.class, null);
		serial.serialEdit.setText("123456789");
		serial.nextButton.performClick();

		WiFiInfoActivity network = open(WiFiInfoActivity.class, next(serial));
		assertEquals("Home", network.wifiNameEdit.getText().toString());
		assertTrue(network.nextButton.isEnabled());
		// An empty network name disables Next, and a name enables it again.
		network.wifiNameEdit.setText("");
		assertFalse(network.nextButton.isEnabled());
		network.wifiNameEdit.setText("Home");
		network.wifiPasswordEdit.setText("secret");
		network.nextButton.performClick();

		WiFiPrepareActivity prepare = open(WiFiPrepareActivity.class, next(network));
		prepare.findViewById(R.id.next_button).performClick();

		final WiFiConfigActivity config = open(WiFiConfigActivity.class, next(prepare));
		// The countdown starts at 60, with the connecting frame shown, until the found device
		// opens the form.
		assertEquals("60", text(config, R.id.number_indicator));
		assertEquals(View.VISIBLE, config.connectFrame.getVisibility());
		waitFor(() -> shadowOf(config).peekNextStartedActivity() != null);

		Intent formIntent = next(config);
		// The form opened from the Wi-Fi flow is flagged from_wifi_config_key; its registration
		// type is fixed to IP/Domain, with the arrow hidden and no popup on tap.
		assertTrue(formIntent.getBooleanExtra("from_wifi_config_key", false));
		LocalDeviceInfoActivity form = open(LocalDeviceInfoActivity.class, formIntent);
		assertEquals("127.0.0.1", text(form, R.id.deviceedit_ipdomain_address_editview));
		assertEquals("8001", text(form, R.id.deviceedit_ipdomain_port_editview));
		assertEquals("IP/Domain", text(form, R.id.deviceedit_deviceregtype_textview));
		assertEquals(View.INVISIBLE, form.findViewById(R.id.deviceedit_deviceregtype_arrow).getVisibility());
		form.findViewById(R.id.deviceedit_deviceregtype_layout).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void nothingFoundOffersTryAgainWhichRestarts() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8001, "admin", "Abcd1234").serial("CCWR123456789").wifi("Home", "secret");
		WiFiSettings.getInstance().setSerialNumber("123456789");
		// the configuration cannot start without a network name, so the attempt ends at once
		WiFiSettings.getInstance().setSsid("");
		WiFiSettings.getInstance().setPassword("");
		// one already runs, which the attempt's end stops: that shows when the background stop is done
		assertTrue(SadpDeviceManager.getInstance().startConfig("Home", "secret"));
		final WiFiConfigActivity config = open(WiFiConfigActivity.class, null);
		// Failure replaces the connecting frame with the fail image and the try-again frame.
		waitFor(() -> config.tryAgainFrame.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, config.connectFailImage.getVisibility());
		assertEquals(View.INVISIBLE, config.connectFrame.getVisibility());

		WiFiSettings.getInstance().setSsid("Home");
		WiFiSettings.getInstance().setPassword("secret");
		// Waits until the background stop is done, then releases the probe configuration so try
		// again can start its own.
		waitFor(() -> SadpDeviceManager.getInstance().startConfig("Home", "secret"));
		SadpDeviceManager.getInstance().stopConfig();
		config.findViewById(R.id.try_again).performClick();
		// Try again restarts the countdown at 60 and this time reaches the device form.
		assertEquals("60", text(config, R.id.number_indicator));
		assertEquals(View.VISIBLE, config.connectFrame.getVisibility());
		waitFor(() -> shadowOf(config).peekNextStartedActivity() != null);
		assertEquals(LocalDeviceInfoActivity.class.getName(), next(config).getComponent().getClassName());
	}

	@Test
	public void cancelStopsTheConfiguration() throws Exception {
		WiFiSettings.getInstance().setSerialNumber("123456789");
		WiFiSettings.getInstance().setSsid("Home");
		WiFiSettings.getInstance().setPassword("secret");
		final WiFiConfigActivity config = open(WiFiConfigActivity.class, null);
		// Once the indicator has moved off 60, the countdown and configuration are running when
		// Cancel is pressed.
		waitFor(() -> !"60".equals(text(config, R.id.number_indicator)));
		config.leftButton.performClick();
		assertTrue(config.isFinishing());
		// once the countdown has ended the configuration is stopped (tearDown waits for it)
		tearDown();
		assertNull(next(config));
	}
}
