/*
 * Drives the QR scanner screen with simulated camera frames from DeviceScreens.showQrCode. A
 * device-info code, one comma-separated device per line, leads to ScanResultActivity, whose ticked
 * rows are stored and logged in. The second test covers the hint's close button, the right button
 * that opens the cloud add screen and the left button that leaves. openScanner is package-visible
 * so other tests can open the scanner in a given mode.
 */
package com.elvoro.Atis.ui.control.devices;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.lastMessage;
import static com.elvoro.Atis.ui.control.devices.DeviceScreens.showQrCode;
import static com.elvoro.Atis.ui.control.devices.DeviceScreens.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.netsdk.SimulatedDevices;
import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.ezviz.EZVIZAddDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The QR scanner: camera frames decoded into devices or a serial, its buttons, the code's format. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
	}

	static CaptureActivity openScanner(String mode) {
		// The scan_device_qrcode_type extra selects how the decoded text is read.
		Intent intent = new Intent().putExtra("scan_device_qrcode_type", mode);
		return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
	}

	@Test
	public void scannedDevicesAreListedTickedAddedAndLoggedIn() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(3, 0, 0);
		AppPreferences.getInstance().setCountryId(49);   // the service area chosen at start-up
		// A device already named NVR is stored, so the scanned NVR is saved as NVR(2).
		DeviceScreens.store("NVR", "127.0.0.5");
		CaptureActivity scanner = openScanner("scan_device_info");
		// Two lines give two devices; the Gate line's first field becomes its name and its fifth,
		// gate-cam, its domain.
		showQrCode(scanner, "NVR,0,127.0.0.1,8000,,admin,Abcd1234\nGate,3,127.0.0.1,7071,gate-cam,admin,pw");
		Intent next = shadowOf(scanner).getNextStartedActivity();
		// A successful decode starts the next screen with the result and closes the scanner.
		assertTrue(scanner.isFinishing());

		final ScanResultActivity results = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
		ListView list = (ListView) results.findViewById(R.id.scan_result_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("HiDDNS:127.0.0.1:7071", ((TextView) row.findViewById(R.id.scan_result_listitem_dvinfo)).getText().toString());
		// Tapping both rows ticks them, and the counter reads (2).
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		list.performItemClick(row, 1, 1);
		assertEquals("(2)", results.selectedCountView.getText().toString());

		results.findViewById(R.id.ll_scan_result_add).performClick();
		// Adding runs in the background, and the results screen finishes when done.
		waitFor(() -> results.isFinishing());
		assertEquals(results.getString(R.string.kAddSucceed), ShadowToast.getTextOfLatestToast());
		ArrayList<DeviceInfo> stored = DeviceConfigManagerImpl.getInstance().getAllConfigs();
		// The earlier NVR plus the two scanned devices in line order; the scanned NVR logged in to
		// the simulated recorder and got its three channels.
		assertEquals(3, stored.size());
		assertEquals("NVR(2)", stored.get(1).getName());
		assertEquals(3, stored.get(1).getChannelList().size());
		assertEquals("Gate", stored.get(2).getName());
		assertEquals("gate-cam", stored.get(2).deviceDomain);
	}

	@Test
	public void buttonsCloseHintOpenCloudAddAndGoBack() {
		CaptureActivity scanner = openScanner("scan_device_info");
		// Closing the hint hides it completely.
		scanner.closeHintButton.performClick();
		assertEquals(View.GONE, scanner.hintView.getVisibility());

		scanner.rightButton.performClick();
		Intent cloud = shadowOf(scanner).getNextStartedActivity();
		assertEquals(EZVIZAddDeviceActivity.class.getName(), cloud.getComponent().getClassName());
		EZVIZAddDeviceActivity add = Robolectric.buildActivity(EZVIZAddDeviceActivity.class, cloud).setup().get();
		add.findViewById(R.id.ezviz_add_button).performClick();
		// Without a cloud login, adding from the cloud screen shows the not-logged-in message in a
		// dialog.
		assertEquals(add.getString(R.string.kEzvizNotLogin), lastMessage());

		assertFalse(scanner.isFinishing());
		// Leaving is only by the left button; the cloud screen opening didn't finish the scanner.
		scanner.leftButton.performClick();
		assertTrue(scanner.isFinishing());
	}
}
