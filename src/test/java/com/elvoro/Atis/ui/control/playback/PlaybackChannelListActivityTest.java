/*
 * Opens PlaybackChannelListActivity over two saved simulated devices, one with three channels and
 * one with one, and taps rows to check group check states and single mode. It also checks what OK
 * refuses: no channel chosen, or an end time before the start. On success the chosen channels and
 * times are handed to PlaybackManager, and the activity returns RESULT_OK. Channels load off the
 * main thread, so open() polls the loader's loading flag before the list is used.
 */
package com.elvoro.Atis.ui.control.playback;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvoro.Atis.R;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.manager.playback.PlaybackManager;
import com.elvoro.Atis.ui.control.channel.ChannelBase;
import com.elvoro.Atis.ui.control.common.PlaybackTimeHolder;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Picking channels and times for playback: groups, single mode and what OK refuses. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackChannelListActivityTest {

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(3, 0, 1);
		SimulatedDevices.add("127.0.0.1", 8001, "admin", "Abcd1234").channels(1, 0, 0);
		for (int port = 8000; port <= 8001; port++) {
			DeviceInfo device = new DeviceInfo();
			device.setName("dev" + port);
			device.address = "127.0.0.1";
			device.port = port;
			device.setUserName("admin");
			device.setPassword("Abcd1234");
			DeviceConfigManagerImpl.getInstance().addConfigIfValid(device);
			// loginDevice must succeed, which confirms the simulated device answers. The session
			// is then closed at once, so the screen starts with no device logged in.
			assertTrue(DeviceLoginManager.getInstance().loginDevice(device));
			DeviceLoginManager.getInstance().logoutImmediately(device);
		}
		// PlaybackTimeHolder is static, so these values are what OK reads, and a test can change
		// them while the screen is open.
		PlaybackTimeHolder.setStartTime(new int[] { 2024, 4, 10, 8, 0 });
		PlaybackTimeHolder.setEndTime(new int[] { 2024, 4, 10, 9, 0 });
	}

	private static PlaybackChannelListActivity open(boolean single) throws Exception {
		final PlaybackChannelListActivity list = Robolectric.buildActivity(PlaybackChannelListActivity.class,
				new Intent().putExtra(PlaybackChannelListActivity.SINGLE_MODE, single)).setup().get();
		waitFor(() -> !list.loader.loading);
		return list;
	}

	/** Taps the row at a flat position of the list, with the row's own view as a finger does. */
	private static void tap(PlaybackChannelListActivity list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt takes an index among the visible children, so the first visible position is
		// subtracted from the flat position.
		list.listView.performItemClick(list.listView.getChildAt(position - list.listView.getFirstVisiblePosition()), position, 0);
	}

	private static ChannelBase group(PlaybackChannelListActivity list, int index) {
		return (ChannelBase) list.channelGroups.get(index);
	}

	@Test
	public void groupsCheckAllOrPartAndOkNeedsAChannelAndStartBeforeEnd() throws Exception {
		PlaybackChannelListActivity list = open(false);
		assertEquals(2, list.channelGroups.size());
		assertEquals(3, group(list, 0).items.size());

		list.findViewById(R.id.playback_ok_button).performClick();
		assertEquals(list.getString(R.string.kSelectAtLeastOneChannel), ShadowToast.getTextOfLatestToast());

		// Tapping row 0 and then row 2 leaves the first group only partly checked.
		tap(list, 0);
		tap(list, 2);
		assertTrue(group(list, 0).isPartChecked());
		shadowOf(Looper.getMainLooper()).idle();
		// Each tap on row 4 toggles the second group between all and none, and the third tap
		// leaves it checked.
		tap(list, 4);
		assertTrue(group(list, 1).isChecked());
		tap(list, 4);
		assertTrue(group(list, 1).isUnchecked());
		tap(list, 4);

		// An end of 7:00, before the 8:00 start, is refused with a toast and the screen stays
		// open; restoring 9:00 lets OK succeed.
		PlaybackTimeHolder.setEndTime(new int[] { 2024, 4, 10, 7, 0 });
		list.findViewById(R.id.playback_ok_button).performClick();
		assertEquals(list.getString(R.string.kPlaybackTimeInvalid), ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());

		PlaybackTimeHolder.setEndTime(new int[] { 2024, 4, 10, 9, 0 });
		list.findViewById(R.id.playback_ok_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		ArrayList<Channel> chosen = PlaybackManager.getInstance().getChannels();
		assertEquals(2, chosen.size());
		assertEquals(2, chosen.get(0).channelNo);
		// The stored span must match the selection: 9:00 minus 8:00 is 3600000 ms.
		assertEquals(3600000, PlaybackManager.getInstance().getEndTime().getTimeInMillis()
				- PlaybackManager.getInstance().getStartTime().getTimeInMillis());
	}

	@Test
	public void singleModePicksExactlyOneChannel() throws Exception {
		PlaybackChannelListActivity list = open(true);
		// In single mode a later tap replaces the earlier choice, so after three taps only one
		// channel remains and PlaybackManager reports single mode.
		tap(list, 0);
		tap(list, 1);
		tap(list, 3);
		list.findViewById(R.id.playback_ok_button).performClick();
		ArrayList<Channel> chosen = PlaybackManager.getInstance().getChannels();
		assertEquals(1, chosen.size());
		assertEquals(3, chosen.get(0).channelNo);
		assertTrue(PlaybackManager.getInstance().isSingleMode());
	}
}
