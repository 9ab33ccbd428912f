/*
 * Walks SelectCountryActivity from an empty state. Enter starts disabled, and tapping the
 * service-area row opens a popup holding an expandable list of regions, where expanding one group
 * collapses the other. Picking a country closes the popup, fills the area label and enables Enter.
 * Enter then stores the country id and a DDNS server and opens RootActivity on the live view. That
 * last step finishes off the main thread, so the test polls for the started activity.
 */
package com.elvoro.Atis.ui.control.loading.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(ExpandableListView list, long packedPosition) {
		// performItemClick takes a flat position, so the packed group or child position is
		// converted first. The looper is then idled so that work posted by the click runs before
		// the next assertion.
		list.performItemClick(null, list.getFlatListPosition(packedPosition), 0);
		idle();
	}

	@Test
	public void pickAreaThenEnterSavesCodeFetchesServersAndOpensMain() throws Exception {
		AppPreferences.getInstance().setCountryId(0);
		AppPreferences.getInstance().setDdnsServer("");
		AppPreferences.getInstance().setAlarmServer("");
		CloudAddressManager.getInstance().loadServers();
		DeviceScreens.freshStart();
		SelectCountryActivity activity = Robolectric.buildActivity(SelectCountryActivity.class, new Intent()).setup().get();
		Button enter = (Button) activity.findViewById(R.id.enter_btn);
		assertFalse(enter.isEnabled());

		activity.findViewById(R.id.service_area_layout).performClick();
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ExpandableListView list = (ExpandableListView) popup.getContentView().findViewById(R.id.country_expandablelistview);
		// groups sorted by name: Americas, Asia, Europe
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		click(list, ExpandableListView.getPackedPositionForGroup(0));
		assertTrue(list.isGroupExpanded(0));
		click(list, ExpandableListView.getPackedPositionForGroup(2));
		assertTrue(list.isGroupExpanded(2));
		assertFalse(list.isGroupExpanded(0));

		// Europe: France, Germany, Italy
		click(list, ExpandableListView.getPackedPositionForChild(2, 1));
		assertFalse(popup.isShowing());
		assertEquals("Germany,Europe", ((TextView) activity.findViewById(R.id.service_area_textview)).getText().toString());
		assertTrue(enter.isEnabled());

		enter.performClick();
		DeviceScreens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// After Enter the chosen country's id, 49, and a DDNS server address replace the 0 and
		// empty values set at the start.
		assertEquals(49, AppPreferences.getInstance().getCountryId());
		assertEquals("127.0.0.1", AppPreferences.getInstance().getDdnsServer());
		assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(BaseFragment.LIVE_VIEW, next.getIntExtra("switch_to_fragment", -9));
	}
}
