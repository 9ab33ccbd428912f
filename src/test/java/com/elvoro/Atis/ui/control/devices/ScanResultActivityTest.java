/*
 * Tests for the screen that lists devices parsed from a scanned QR code. Each test opens the
 * scanner through CaptureActivityTest.openScanner in "scan_device_info" mode, shows it a code with
 * DeviceScreens.showQrCode, and builds ScanResultActivity from the intent the scanner started.
 * Then it checks the refusal when nothing is selected and the rescan mask shown for a code with no
 * usable line.
 */
package com.elvoro.Atis.ui.control.devices;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.showQrCode;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elvoro.Atis.R;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The scan result list: adding with nothing ticked, and a code that held no valid device line. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
	}

	private static ScanResultActivity scan(String text) throws Exception {
		CaptureActivity scanner = CaptureActivityTest.openScanner("scan_device_info");
		showQrCode(scanner, text);
		Intent next = shadowOf(scanner).getNextStartedActivity();
		// The result screen gets exactly the intent the scanner produced, so parsing happens as it
		// does in the app.
		return Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
	}

	@Test
	public void addWithNothingTickedIsRefused() throws Exception {
		// The single line is a valid NVR entry, yet with no row ticked the add button shows the
		// kSelectAtLeastOneDevice toast, stays open and stores nothing.
		ScanResultActivity results = scan("NVR,0,127.0.0.1,8000,,admin,pw");
		results.findViewById(R.id.ll_scan_result_add).performClick();
		assertEquals(results.getString(R.string.kSelectAtLeastOneDevice), ShadowToast.getTextOfLatestToast());
		assertFalse(results.isFinishing());
		assertEquals(0, DeviceConfigManagerImpl.getInstance().getCount());
	}

	@Test
	public void codeWithoutDevicesShowsTheRescanMask() throws Exception {
		// lines with too few fields, an unknown or bad type, a bad port or no name are skipped
		ScanResultActivity results = scan("https://example.invalid/\nB,1,127.0.0.1,8000,,admin,pw\nC,x,127.0.0.1,8000,,admin,pw\n"
				+ "D,0,127.0.0.1,port,,admin,pw\nE,0,127.0.0.1,70000,,admin,pw\n ,0,127.0.0.1,8000,,admin,pw");
		// Because no line parsed, the mask is shown in place of the list.
		assertEquals(View.VISIBLE, results.findViewById(R.id.scan_result_mask).getVisibility());
		assertEquals(View.GONE, results.findViewById(R.id.scan_result_list).getVisibility());
		results.findViewById(R.id.tv_scan_result_mask).performClick();
		// Tapping the mask starts a new scanner in the same "scan_device_info" mode and finishes
		// this screen.
		Intent rescan = shadowOf(results).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), rescan.getComponent().getClassName());
		assertEquals("scan_device_info", rescan.getStringExtra("scan_device_qrcode_type"));
		assertTrue(results.isFinishing());
	}
}
