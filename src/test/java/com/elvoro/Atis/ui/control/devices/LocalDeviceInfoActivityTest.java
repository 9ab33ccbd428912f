/*
 * Drives LocalDeviceInfoActivity, the form for adding, viewing and editing a device, against
 * simulated devices. The form takes its device from the static device field and its action from
 * the intent. Action 0 starts a new IP/domain device in edit mode, and action 1 opens a stored one
 * in view mode. Saving checks the fields, stores the device and logs in on background work, then
 * sets editMode to 0. The tests wait for that, then read the stored list, the form and any dialog
 * message. Other cases cover the type picker, an area mismatch, activation and starting live view.
 */
package com.elvoro.Atis.ui.control.devices;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.lastMessage;
import static com.elvoro.Atis.ui.control.devices.DeviceScreens.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hikvision.netsdk.SimulatedDevices;
import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.MemoryChannel;
import com.elvoro.Atis.manager.channel.MemoryChannelManager;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The device form: add, the type picker, save rules, login result messages, view, edit, live view. */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceInfoActivityTest {

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
	}

	/** The form as the add menu's "add manually" entry opens it. */
	private static LocalDeviceInfoActivity openForm(int action) {
		// Action 0 needs a blank device first; for other actions the caller sets
		// LocalDeviceInfoActivity.device beforehand.
		if (action == 0) {
			LocalDeviceInfoActivity.device = new DeviceInfo();
			LocalDeviceInfoActivity.device.registerMode = DeviceType.IP_DOMAIN;
		}
		return Robolectric.buildActivity(LocalDeviceInfoActivity.class, new Intent().putExtra("device_action_key", action))
				.setup().get();
	}

	private static void fill(Activity form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		// Only VISIBLE counts; INVISIBLE and GONE rows both count as hidden.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static LocalDeviceInfoActivity saveNew(String name, String user, String password) throws Exception {
		LocalDeviceInfoActivity form = openForm(0);
		fill(form, R.id.deviceedit_devicename_editview, name);
		fill(form, R.id.deviceedit_ipdomain_address_editview, "127.0.0.1");
		fill(form, R.id.deviceedit_username_editview, user);
		fill(form, R.id.deviceedit_password_editview, password);
		form.rightButton.performClick();
		// editMode 0 is view mode, reached only after saving and the login have finished.
		waitFor(() -> form.editMode == 0);
		return form;
	}

	@Test
	public void manualAddPicksTypeSavesLogsInAndTurnsToViewMode() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(4, 0, 0);
		// With Demo 01 stored, the new form proposes Demo 02; the port defaults to 8000.
		DeviceScreens.store("Demo 01", "127.0.0.9");
		LocalDeviceInfoActivity form = openForm(0);
		assertEquals("Demo 02", text(form, R.id.deviceedit_devicename_editview));
		assertEquals("IP/Domain", text(form, R.id.deviceedit_deviceregtype_textview));
		assertEquals("8000", text(form, R.id.deviceedit_ipdomain_port_editview));

		// the type picker shows each type's fields
		form.regTypeLayout.performClick();
		// The picker opens with the current type, IP/domain, selected.
		assertTrue(form.regTypePopup.isShowing() && form.ipDomainTag.isSelected());
		// Choosing the IP server type closes the popup, hides the address and port rows and shows
		// a server address row plus a marker labelled as device identity.
		form.ipServerLayout.performClick();
		waitFor(() -> !form.regTypePopup.isShowing());
		assertTrue(shown(form, R.id.deviceedit_ddns_address_row) && shown(form, R.id.deviceedit_ddns_marker_row));
		assertFalse(shown(form, R.id.deviceedit_ipdomain_address_row) || shown(form, R.id.deviceedit_ipdomain_port_row));
		assertEquals(form.getString(R.string.kDeviceIdentity), text(form, R.id.deviceedit_ddns_marker_textview));
		form.regTypeLayout.performClick();
		// Plain DDNS hides the server address row and relabels the marker as device domain.
		form.ddnsLayout.performClick();
		assertFalse(shown(form, R.id.deviceedit_ddns_address_row));
		assertEquals(form.getString(R.string.kDeviceDomain), text(form, R.id.deviceedit_ddns_marker_textview));
		form.regTypeLayout.performClick();
		form.ipDomainLayout.performClick();
		assertTrue(shown(form, R.id.deviceedit_ipdomain_address_row) && shown(form, R.id.deviceedit_ipdomain_port_row));

		fill(form, R.id.deviceedit_ipdomain_address_editview, "127.0.0.1");
		fill(form, R.id.deviceedit_username_editview, "admin");
		fill(form, R.id.deviceedit_password_editview, "Abcd1234");
		form.rightButton.performClick();
		waitFor(() -> form.editMode == 0);
		// Index 1 because Demo 01 stays first and the new device is appended.
		DeviceInfo stored = DeviceConfigManagerImpl.getInstance().getAllConfigs().get(1);
		assertEquals("Demo 02", stored.getName());
		// The four channels come from the login to the simulated device.
		assertEquals(4, stored.getChannelList().size());
		assertEquals("4", text(form, R.id.deviceedit_channel_count_editview));
		assertEquals(form.getString(R.string.kDeviceInfo), text(form, R.id.base_center_title));
		assertTrue(shown(form, R.id.deviceedit_startlive_button));
		// A normal login with a strong password leaves no dialog showing.
		assertNull(lastMessage());
	}

	@Test
	public void saveRefusesBadFormsWithTheirMessages() throws Exception {
		DeviceScreens.store("NVR", "127.0.0.1");
		LocalDeviceInfoActivity form = openForm(0);
		// The cases are filled into the same form in turn, so fields not listed keep their earlier
		// text.
		String[][] cases = { // name, address, port, user, message
				{ "Cam", "127.0.0.2", "", "admin", form.getString(R.string.kErrorDevicePortNull) },
				{ "Cam", "127.0.0.1", "8000", "admin", form.getString(R.string.core_error_5101) } };
		for (String[] c : cases) {
			fill(form, R.id.deviceedit_devicename_editview, c[0]);
			fill(form, R.id.deviceedit_ipdomain_address_editview, c[1]);
			fill(form, R.id.deviceedit_ipdomain_port_editview, c[2]);
			fill(form, R.id.deviceedit_username_editview, c[3]);
			form.rightButton.performClick();
			assertEquals(c[4], lastMessage());
			// A refused save keeps the form in edit mode.
			assertEquals(1, form.editMode);
		}
		// Nothing was added beside the stored NVR.
		assertEquals(1, DeviceConfigManagerImpl.getInstance().getCount());
		fill(form, R.id.deviceedit_devicename_editview, "0123456789012345678901234567890123456789");
		// The name field keeps only the first 32 of the 40 characters typed.
		assertEquals(32, text(form, R.id.deviceedit_devicename_editview).length());
	}

	@Test
	public void defaultPasswordIsWarnedAfterLogin() throws Exception {
		// Logging in with the simulated device's password 12345 brings the default-password
		// warning after the login.
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "12345").channels(1, 0, 0);
		LocalDeviceInfoActivity form = saveNew("Cam", "admin", "12345");
		waitFor(() -> lastMessage() != null);
		assertEquals(form.getString(R.string.kDefaultPasswordWarning), lastMessage());
	}

	@Test
	public void ddnsDeviceOfAnotherAreaIsReportedSo() throws Exception {
		// Areas 49 and 33 get separate DDNS servers; the garage device is registered in area 33
		// while the app uses 49.
		SimulatedDevices.setServers(49, "127.0.0.1:18081", "127.0.0.1", "127.0.0.1", 8080);
		SimulatedDevices.setServers(33, "127.0.0.1:18080", "127.0.0.1", "127.0.0.1", 8080);
		SimulatedDevices.add("127.0.0.1", 8100, "admin", "Abcd1234").domain("garage").area(33).channels(1, 0, 0);
		AppPreferences.getInstance().setCountryId(49);
		LocalDeviceInfoActivity form = openForm(0);
		form.regTypeLayout.performClick();
		form.ddnsLayout.performClick();
		fill(form, R.id.deviceedit_ddns_marker_editview, "garage");
		fill(form, R.id.deviceedit_username_editview, "admin");
		fill(form, R.id.deviceedit_password_editview, "Abcd1234");
		form.rightButton.performClick();
		waitFor(() -> form.editMode == 0);
		// The device is still saved, with region 33, and the form's check row shows the
		// area-mismatch notice.
		assertTrue(shown(form, R.id.check_device_info_layout));
		assertEquals(form.getString(R.string.kAreaNotCompare), text(form, R.id.check_device_textview));
		assertEquals(33, DeviceConfigManagerImpl.getInstance().getAllConfigs().get(0).regionId);
	}

	/** The activation screen the form opened, with both password boxes filled and confirmed. */
	private static ActivateDeviceActivity activate(Intent started, String password, String confirm) {
		// Built from the intent the form started, so every call gets a fresh screen for the same
		// device.
		ActivateDeviceActivity screen = Robolectric.buildActivity(ActivateDeviceActivity.class, started).setup().get();
		fill(screen, R.id.activate_password_edittext, password);
		fill(screen, R.id.activate_confirm_password_edittext, confirm);
		screen.findViewById(R.id.activate_confirm_button).performClick();
		return screen;
	}

	@Test
	public void deviceNotActivatedIsActivatedFromTheForm() throws Exception {
		// inactive() marks the simulated device not activated, so the login reports that whatever
		// user and password are typed.
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "").inactive();
		LocalDeviceInfoActivity form = saveNew("Cam", "user", "x");
		waitFor(() -> lastMessage() != null);
		assertEquals(form.getString(R.string.kNotActivateAndActivate), lastMessage());
		// The live view button becomes an Activate button.
		assertEquals(form.getString(R.string.kActivate), form.liveViewButton.getText().toString());
		// Confirming the dialog starts ActivateDeviceActivity for a result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(form).getNextStartedActivityForResult().intent;

		// abc is rated Danger and the tip is shown; the screen stays open.
		ActivateDeviceActivity screen = activate(started, "abc", "abc");
		assertTrue(shown(screen, R.id.activate_password_tip_textview));
		assertEquals(form.getString(R.string.kPasswordLevel) + ":" + form.getString(R.string.kDanger),
				text(screen, R.id.activate_password_level_textview));
		// A mismatched confirmation is refused on the screen, and the device stays inactive.
		screen = activate(started, "Abcd1234", "Abcd9999");
		assertTrue(shown(screen, R.id.activate_password_mismatch_textview));
		assertFalse(screen.isFinishing() || SimulatedDevices.find("127.0.0.1", 8000).activated);

		// the device gets the whole encoded password, also with a letter of two bytes
		final ActivateDeviceActivity good = activate(started, "\u00c4bcd1234", "\u00c4bcd1234");
		waitFor(() -> good.isFinishing());
		// Robolectric doesn't hand the result back by itself, so it is delivered to the form here.
		shadowOf(form).receiveResult(started, shadowOf(good).getResultCode(), shadowOf(good).getResultIntent());
		assertEquals(form.getString(R.string.kActivateSuccessful), ShadowToast.getTextOfLatestToast());
		assertEquals("\u00c4bcd1234", SimulatedDevices.find("127.0.0.1", 8000).password);
		// After the restart the stored list is read back from storage, not kept in memory.
		DeviceScreens.restartProcess();
		DeviceInfo stored = DeviceConfigManagerImpl.getInstance().getAllConfigs().get(0);
		assertEquals("admin", stored.getUserName());
		assertEquals("\u00c4bcd1234", stored.getPassword());

		// The device is already active now, so a second activation is answered with the
		// already-activated toast.
		final ActivateDeviceActivity again = activate(started, "Efgh5678", "Efgh5678");
		waitFor(() -> again.isFinishing());
		shadowOf(form).receiveResult(started, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		assertEquals(form.getString(R.string.kAlreadyActivate), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewEditSaveAndStartLiveView() throws Exception {
		// Twenty channels, more than live view takes.
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(20, 0, 0);
		saveNew("NVR", "admin", "Abcd1234");

		// opened from the list: view mode, then edit and save
		LocalDeviceInfoActivity.device = DeviceConfigManagerImpl.getInstance().getAllConfigs().get(0);
		LocalDeviceInfoActivity form = openForm(1);
		assertEquals("NVR", text(form, R.id.deviceedit_devicename_editview));
		// View mode disables the fields; the right button first switches to edit mode, then saves.
		assertFalse(form.findViewById(R.id.deviceedit_devicename_editview).isEnabled());
		form.rightButton.performClick();
		assertEquals(form.getString(R.string.kEditDevice), text(form, R.id.base_center_title));
		fill(form, R.id.deviceedit_devicename_editview, "Hall NVR");
		form.rightButton.performClick();
		waitFor(() -> form.editMode == 0);
		// The restart shows the new name was written to storage.
		DeviceScreens.restartProcess();
		assertEquals("Hall NVR", DeviceConfigManagerImpl.getInstance().getAllConfigs().get(0).getName());

		form.liveViewButton.performClick();
		ArrayList<MemoryChannel> channels = MemoryChannelManager.getInstance().getChannels();
		// Live view takes the first 16 of the 20 channels, given windows 0 to 15 in order.
		assertEquals(16, channels.size());
		assertEquals(15, channels.get(15).windowIndex);
		// Then RootActivity opens on its live view tab, and the form finishes.
		Intent live = shadowOf(form).getNextStartedActivity();
		assertEquals(RootActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(BaseFragment.LIVE_VIEW, live.getIntExtra("switch_to_fragment", -1));
		assertTrue(form.isFinishing());
	}
}
