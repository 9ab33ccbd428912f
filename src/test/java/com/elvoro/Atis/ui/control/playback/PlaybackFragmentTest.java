/*
 * Drives the playback page end to end under Robolectric. setUp registers a simulated recorder with
 * two one-hour recordings on channel 1, checks that it can log in, sets the search span, and opens
 * the page through the main menu. Every test first runs playBothChannels, which goes through the
 * channel list activity, hands its result back and waits for window 0 to play. Toolbar buttons are
 * pressed through tap. cursorAfter lets real time pass for the stream, then runs the main looper
 * so the page's ticks move the time ruler's cursor.
 */
package com.elvoro.Atis.ui.control.playback;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.TimeRange;
import com.elvoro.Atis.ui.component.Toolbar;
import com.elvoro.Atis.ui.component.ToolbarItemType;
import com.elvoro.Atis.ui.control.common.PlaybackTimeHolder;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.elvoro.Atis.ui.control.liveview.PlayState;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Remote playback as the main screen opens it from the menu, on a simulated recorder with recordings on channel 1. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackFragmentTest {

	/**
	 * One hour in milliseconds, the length of each simulated recording and of the gap between
	 * them.
	 */
	private static final long HOUR = 3600000;
	private RootActivity main;
	private PlaybackFragment page;
	private PlayWindow first;
	private long recordStart;

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Calendar months are 0-based, so this is 10 May 2024 at 08:00 local time.
		recordStart = new GregorianCalendar(2024, 4, 10, 8, 0).getTimeInMillis();
		// The recordings are 08:00–09:00 and 10:00–11:00 on channel 1, with nothing recorded on
		// the other channel.
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(2, 0, 0)
				.record(1, recordStart, recordStart + HOUR).record(1, recordStart + 2 * HOUR, recordStart + 3 * HOUR);
		DeviceInfo device = DeviceScreens.store("NVR", "127.0.0.1");
		assertTrue(DeviceLoginManager.getInstance().loginDevice(device));
		DeviceLoginManager.getInstance().logoutImmediately(device);
		// PlaybackTimeHolder months are also 0-based (the selector test shows month 1 as "02"). So
		// the span is 07:30–10:30 on 10 May, which covers the whole first recording and the first
		// half hour of the second.
		PlaybackTimeHolder.setStartTime(new int[] { 2024, 4, 10, 7, 30 });
		PlaybackTimeHolder.setEndTime(new int[] { 2024, 4, 10, 10, 30 });

		main = Robolectric.buildActivity(RootActivity.class).setup().get();
		((ListView) main.findViewById(R.id.menu_control_list)).performItemClick(null, BaseFragment.PLAYBACK, 0);
		// Fragment commits run on the main looper, so findFragmentByTag below would not see the
		// page until the looper has been idled.
		shadowOf(Looper.getMainLooper()).idle();
		page = (PlaybackFragment) main.getSupportFragmentManager().findFragmentByTag("other_fragment");
		first = page.getWindowGroup().getWindow(0);
	}

	/** Channels button -> the list: both channels of the recorder -> OK -> back on the page, which plays them. */
	private void playBothChannels() throws Exception {
		page.getView().findViewById(R.id.playback_channels_button).performClick();
		// Robolectric records the started activity but does not launch it, so the test builds the
		// channel list itself from the same intent.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		final PlaybackChannelListActivity list = Robolectric.buildActivity(PlaybackChannelListActivity.class, request).setup().get();
		// Rows clicked before the loader finishes would hit an empty list.
		waitFor(() -> !list.loader.loading);
		list.listView.performItemClick(null, 0, 0);
		list.listView.performItemClick(null, 1, 0);
		list.listView.performItemClick(null, 2, 0);
		list.findViewById(R.id.playback_ok_button).performClick();
		assertTrue(list.isFinishing());
		// Robolectric delivers no activity result on its own; this hands RESULT_OK back to the
		// main activity with no data intent.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
		waitFor(() -> first.getState() == PlayState.PLAYING);
	}

	private void tap(ToolbarItemType type) {
		((Toolbar) page.getView().findViewById(R.id.playback_toolbar)).getItem(type).performClick();
	}

	/** The cursor after the page's next ticks, with the stream running for that long. */
	private long cursorAfter(long millis) throws Exception {
		// The sleep is real time, so the stream can move on for that long; idling one second of
		// looper time then lets the page's pending ticks update the cursor. With millis 0, only
		// the ticks are run.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		return page.timeRuler.getCursorTime().getTimeInMillis();
	}

	@Test
	public void searchPlaysTheFoundRecordingsAndShowsNoRecordOnTheOtherChannel() throws Exception {
		playBothChannels();
		PlayWindow second = page.getWindowGroup().getWindow(1);
		// Channel 2 has no recording in the span, so its window ends in FAIL and shows the
		// reporter's message for code 5300.
		waitFor(() -> second.getState() == PlayState.FAIL);
		assertEquals(BaseFragment.PLAYBACK, BaseFragment.currentPage);
		assertTrue(second.windowView.getStatus().endsWith(ErrorReporter.getInstance().getErrorMessage(5300)));
		assertTrue(first.windowView.getStatus().endsWith(main.getString(R.string.kPlayback)));

		// Both recordings overlap the span, so the ruler holds two ranges, the earlier one first.
		List records = page.timeRuler.getRecords();
		assertEquals(2, records.size());
		assertEquals(recordStart, ((TimeRange) records.get(0)).getStart().getTimeInMillis());
		long cursor = cursorAfter(0);
		// Playback begins at the later of the span start and the first recording's start:
		// max(07:30, 08:00) is 08:00, so the cursor is at least recordStart. The second call runs
		// only when the first check holds, and it needs 1.2 s of running stream to move the
		// cursor.
		assertTrue(cursor >= recordStart && cursorAfter(1200) > cursor);
	}

	@Test
	public void pauseStopsTheCursorAndResumeGoesOn() throws Exception {
		playBothChannels();
		tap(ToolbarItemType.PLAY_PAUSE);
		assertEquals(PlayState.PAUSE, first.getState());
		assertTrue(first.windowView.getStatus().endsWith(main.getString(R.string.kPausing)));
		long paused = cursorAfter(0);
		// While paused, 600 ms of real time must leave the cursor where it was.
		assertEquals(paused, cursorAfter(600));

		tap(ToolbarItemType.PLAY_PAUSE);
		assertEquals(PlayState.PLAYING, first.getState());
		assertTrue(first.windowView.getStatus().endsWith(main.getString(R.string.kPlayback)));
		// After the second tap, 1.2 s of play must move the cursor past the paused value.
		assertTrue(cursorAfter(1200) > paused);
	}

	@Test
	public void recordAndCaptureWriteFilesOrSayThereIsNoStorage() throws Exception {
		playBothChannels();
		View frame = first.windowView.findViewById(R.id.play_window_record_frame);
		tap(ToolbarItemType.RECORD);
		assertTrue(first.playInfo.recording);
		assertEquals(View.VISIBLE, frame.getVisibility());
		// the stream writes a frame every 200 ms
		waitFor(() -> {
			// listFiles gives null while the folder does not exist yet, so null counts as not
			// written.
			File[] saved = PlayManager.getRecordFolder().listFiles();
			return saved != null && saved.length == 1 && saved[0].length() > 0;
		});
		tap(ToolbarItemType.RECORD);
		assertFalse(first.playInfo.recording);
		assertEquals(View.GONE, frame.getVisibility());
		File[] videos = PlayManager.getRecordFolder().listFiles();
		assertEquals(1, videos.length);
		// The name is the stored device name, then channel 1, then 14 digits, with the .mp4
		// extension.
		assertTrue(videos[0].getName().matches("NVR_1_\\d{14}\\.mp4") && videos[0].length() > 0);

		tap(ToolbarItemType.CAPTURE_PIC);
		File[] pictures = PlayManager.getCaptureFolder().listFiles();
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getName().matches("NVR_1_\\d{14}\\.jpg") && pictures[0].length() > 0);

		// With storage removed, a new recording is refused and only a toast is shown.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(ToolbarItemType.RECORD);
		assertFalse(first.playInfo.recording);
		assertEquals(main.getString(R.string.kExternalStoragyDisable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zoomShowsOneWindowAndSpeedPanelChangesTheRate() throws Exception {
		playBothChannels();
		// Two playing channels give split mode 2, and ENLARGE toggles between 1 and 2.
		assertEquals(2, page.getWindowGroup().getSplitMode());
		tap(ToolbarItemType.ENLARGE);
		assertEquals(1, page.getWindowGroup().getSplitMode());
		tap(ToolbarItemType.ENLARGE);
		assertEquals(2, page.getWindowGroup().getSplitMode());

		tap(ToolbarItemType.PLAY_SPEED);
		assertTrue(page.isPlaySpeedShown());
		page.getView().findViewById(R.id.playback_speed_fourfold).performClick();
		long before = cursorAfter(0);
		// At fourfold speed, 2 s of wall time should move the cursor about 8 s. The 5000 ms bound
		// leaves slack for tick timing and still fails at double speed, which gives about 4000 ms.
		assertTrue(cursorAfter(2000) - before > 5000);

		tap(ToolbarItemType.ENLARGE);
		// Enlarging closes the speed panel.
		assertFalse(page.isPlaySpeedShown());
	}
}
