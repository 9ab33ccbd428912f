/*
 * Changes the service area through the configuration tab's country picker and checks both
 * outcomes. A confirmed change loads the new area's servers and resets stored devices. A failed
 * server fetch shows an error toast and leaves everything as it was. setUp starts in area 49,
 * shown as Germany, and registers simulated servers for areas 49 and 33, each with its own DDNS
 * address and push port. The returned push port therefore tells which area's server answered.
 * pick() opens the popup, expands Europe and taps a child, idling after each step so the popup's
 * changes land.
 */
package com.elvoro.Atis.ui.control.config;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the service area from the configuration page. Europe is group 2: France, Germany, Italy. */
@RunWith(RobolectricTestRunner.class)
public class LocalConfigFragmentTest {

	private RootActivity root;

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		AppPreferences.getInstance().setCountryId(49);
		// The stored DDNS and alarm servers match what area 49 is given below.
		AppPreferences.getInstance().setDdnsServer("127.0.0.1:18081");
		AppPreferences.getInstance().setAlarmServer("127.0.0.1");
		CloudAddressManager.getInstance().loadServers();
		// The DDNS address and the last number differ between the two areas; the push port queried
		// later equals that last number.
		SimulatedDevices.setServers(49, "127.0.0.1:18081", "127.0.0.1", "127.0.0.1", 8080);
		SimulatedDevices.setServers(33, "127.0.0.1:18080", "127.0.0.1", "127.0.0.1", 18090);
		Intent intent = new Intent().putExtra("switch_to_fragment", BaseFragment.CONFIG);
		root = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
		idle();
		// Every test relies on this start: area 49 is shown as Germany,Europe.
		assertEquals("Germany,Europe", countryText());
	}

	@Test
	public void confirmedChangeSwitchesServersAndResetsDevices() throws Exception {
		DeviceInfo device = new DeviceInfo();
		device.setName("area");
		device.registerMode = DeviceType.DDNS;
		device.deviceDomain = "area";
		device.address = "127.0.0.1";
		device.port = 8400;
		device.setUserName("admin");
		device.pushState = 1;
		// A DDNS device with push turned on, which the area change must reset.
		assertTrue(DeviceConfigManagerImpl.getInstance().addConfigIfValid(device));
		// Before the change, push is asked of area 49's server, which answers 8080.
		assertTrue(CloudAddressManager.getInstance().queryPushServer());
		assertEquals(8080, CloudAddressManager.getInstance().getPushPort());

		// Child 0 of Europe is France, a different area, so a confirmation dialog comes first.
		pick(0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(root.getString(R.string.kChangeCountryConfirm), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The switch completes on background work, so the label is polled while the main looper
		// runs.
		waitFor(() -> "France,Europe".equals(countryText()));
		assertEquals("France,Europe", countryText());
		assertEquals(33, CloudAddressManager.getInstance().getCountryId());
		assertEquals("127.0.0.1:18080", CloudAddressManager.getInstance().getDdnsServer());
		// After the change, every stored device has push state 0 and an empty address.
		for (DeviceInfo stored : DeviceConfigManagerImpl.getInstance().getAllConfigs()) {
			assertEquals(0, stored.pushState);
			assertEquals("", stored.address);
		}
		// push is asked of the new area's DDNS server
		assertTrue(CloudAddressManager.getInstance().queryPushServer());
		assertEquals(18090, CloudAddressManager.getInstance().getPushPort());

		// the area in use asks nothing
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		// France is now in use, so picking it again opens no dialog and the latest dialog is the
		// same object.
		pick(0);
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedFetchShowsErrorAndChangesNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so fetching the new area's servers fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Child 2 is Italy; the change is confirmed but cannot complete.
		pick(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(root.getString(R.string.core_error_5600), ShadowToast.getTextOfLatestToast());
		// Label, area id and DDNS server all stay on area 49.
		assertEquals("Germany,Europe", countryText());
		assertEquals(49, CloudAddressManager.getInstance().getCountryId());
		assertEquals("127.0.0.1:18081", CloudAddressManager.getInstance().getDdnsServer());
	}

	private void pick(int europeChild) {
		root.findViewById(R.id.hik_online_country).performClick();
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ExpandableListView list = (ExpandableListView) popup.getContentView().findViewById(R.id.country_expandablelistview);
		// performItemClick takes a flat position; group 2 is Europe, and clicking it expands the
		// group so its children get flat positions.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 0);
		idle();
		// After the group click has expanded Europe, its child europeChild has a flat position and
		// can be clicked.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, europeChild)), 0);
		idle();
	}

	private String countryText() {
		return ((TextView) root.findViewById(R.id.country_textview)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
