/*
 * Robolectric tests that open the real main screen, pick the device page from its side menu, and
 * check the rows, the add menu, the device limit and long-press deletion. Before each test,
 * DeviceScreens.freshStart resets shared state, and DeviceScreens.store writes devices into the
 * same config store the page reads. The main controller is kept in a field so a test can drive the
 * activity lifecycle and read the intents it starts after openDevicePage has returned.
 */
package com.elvoro.Atis.ui.control.devices;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.lastMessage;
import static com.elvoro.Atis.ui.control.devices.DeviceScreens.store;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.netsdk.SimulatedDevices;
import com.elvoro.Atis.R;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.main.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The device page of the main screen: the list, the add menu, the device limit, deleting. */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceListFragmentTest {

	/**
	 * Set by openDevicePage; later used to read started activities and to cycle pause, stop,
	 * restart and resume.
	 */
	private ActivityController<RootActivity> main;

	@Before
	public void setUp() throws Exception {
		// The exact counts asserted below (2, 3, 1 rows) assume the store starts from whatever
		// freshStart leaves, before any test-specific devices are stored.
		DeviceScreens.freshStart();
	}

	/** App start as the loading screen opens it, then menu -> devices. */
	private LocalDeviceListFragment openDevicePage() {
		main = Robolectric.buildActivity(RootActivity.class).setup();
		ListView menu = (ListView) main.get().findViewById(R.id.menu_control_list);
		// Position 2 of the side menu is the device page; the click goes through the list's item
		// click listener even with a null view, and idling the main looper runs the posted
		// fragment switch.
		menu.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// The device page is registered under the tag "other_fragment"; the cast fails if another
		// fragment holds that tag.
		return (LocalDeviceListFragment) main.get().getSupportFragmentManager().findFragmentByTag("other_fragment");
	}

	private static View row(LocalDeviceListFragment page, int position) {
		ListView list = (ListView) page.getView().findViewById(R.id.local_device_listview);
		// Asks the adapter for a new row with no recycled view, so the row is rendered even if the
		// ListView was never laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static int icon(View row) {
		ImageView icon = (ImageView) row.findViewById(R.id.devicemanager_device_icon);
		// getCreatedFromResId gives the drawable resource the icon was set from, which tells the
		// two icon states apart.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsDevicesAndTheAddMenuOpensAndCloses() throws Exception {
		// Logging in once and logging out stores the channel count on NVR, so its row reads
		// "Channels:4"; Cam is never logged in and gets the list_equipment_channel_dis icon.
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(4, 0, 0);
		DeviceInfo nvr = store("NVR", "127.0.0.1");
		assertTrue(DeviceLoginManager.getInstance().loginDevice(nvr));
		DeviceLoginManager.getInstance().logoutImmediately(nvr);
		store("Cam", "127.0.0.9");

		LocalDeviceListFragment page = openDevicePage();
		View first = row(page, 0);
		assertEquals("NVR", ((TextView) first.findViewById(R.id.devicemanager_device_name)).getText().toString());
		assertEquals("IP/Domain: 127.0.0.1:8000, Channels:4",
				((TextView) first.findViewById(R.id.devicemanager_device_info)).getText().toString());
		assertEquals(R.drawable.list_equipment, icon(first));
		assertEquals(R.drawable.list_equipment_channel_dis, icon(row(page, 1)));

		View view = page.getView();
		// The right button shows the add menu (scanLayout), and a click on the list layout hides
		// it again.
		view.findViewById(R.id.device_right_button).performClick();
		assertEquals(View.VISIBLE, page.scanLayout.getVisibility());
		view.findViewById(R.id.local_device_layout).performClick();
		assertEquals(View.GONE, page.scanLayout.getVisibility());

		// manual add opens the empty form
		view.findViewById(R.id.device_right_button).performClick();
		((ListView) view.findViewById(R.id.lv_scanlist)).performItemClick(null, 0, 0);
		// Choosing the first menu entry hides the menu and starts LocalDeviceInfoActivity with
		// device_action_key 0, read with -1 as the missing default.
		assertEquals(View.GONE, page.scanLayout.getVisibility());
		Intent form = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LocalDeviceInfoActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(0, form.getIntExtra("device_action_key", -1));

		// a device added meanwhile shows when the page comes back
		store("Door", "127.0.0.2");
		// The stop and restart round trip makes the page reload from the store, so the device
		// stored while it was away gives 3 rows.
		main.pause().stop().restart().start().resume();
		assertEquals(3, ((ListView) view.findViewById(R.id.local_device_listview)).getAdapter().getCount());
	}

	@Test
	public void addingIsRefusedAt256Devices() {
		// Stores 256 devices, D0 to D255, so the store is already at the limit when the add button
		// is pressed.
		for (int i = 0; i < 256; i++) {
			store("D" + i, "127.0.1." + i);
		}
		LocalDeviceListFragment page = openDevicePage();
		page.getView().findViewById(R.id.device_right_button).performClick();
		// At the limit the add button only shows the kDeviceCountLimit message and never opens the
		// add menu.
		assertEquals(page.getString(R.string.kDeviceCountLimit), lastMessage());
		assertEquals(View.GONE, page.scanLayout.getVisibility());
	}

	@Test
	public void longPressDeletesAfterConfirmOnly() {
		store("NVR", "127.0.0.1");
		store("Cam", "127.0.0.2");
		LocalDeviceListFragment page = openDevicePage();
		ListView list = (ListView) page.getView().findViewById(R.id.local_device_listview);

		// The long-press listener is called directly for row 0; the confirm message is
		// kConformDelete followed by "?".
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(page.getString(R.string.kConformDelete) + "?", lastMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs anything the dialog posted, so the unchanged count of 2 after the negative
		// button is final.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, DeviceConfigManagerImpl.getInstance().getCount());

		// The id is taken before deleting, because row 0 is Cam afterwards, and it lets the store
		// lookup confirm that NVR is gone.
		long id = ((DeviceInfo) list.getAdapter().getItem(0)).getId();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, DeviceConfigManagerImpl.getInstance().getCount());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Cam", ((DeviceInfo) list.getAdapter().getItem(0)).getName());
		assertNull(DeviceConfigManagerImpl.getInstance().getConfigById(id));
	}
}
