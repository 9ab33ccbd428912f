/*
 * Tests live view as it is started from the device form: the form's start-live button produces an
 * intent, and RootActivity is built from it. The live view fragment's WindowGroup holds the play
 * windows, and tests poll their PlayState with waitFor because playback starts in the background.
 * Using a simulated device, they check the split layout, captured frames, connection errors,
 * stopping on a page switch, behaviour across orientation changes, and replacing the channels from
 * a new intent.
 */
package com.elvoro.Atis.ui.control.liveview;

import static com.elvoro.Atis.ui.control.devices.DeviceScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.elvoro.Atis.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Live view as the main screen shows it after "start live view" on the device screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewFragmentTest {

	/**
	 * Both are set by startLiveView; group is the window grid of the live view fragment.
	 */
	private ActivityController<RootActivity> main;
	private WindowGroup group;

	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
	}

	/** A stored device whose channels are known from an earlier login. */
	private static DeviceInfo storedDevice(String name, String address) {
		DeviceInfo device = DeviceScreens.store(name, address);
		// The login and logout store the device's channel list, which live view later opens.
		assertTrue(DeviceLoginManager.getInstance().loginDevice(device));
		DeviceLoginManager.getInstance().logoutImmediately(device);
		return device;
	}

	/** Device screen -> start live view: the intent for the main screen. */
	private static Intent liveViewIntent(DeviceInfo device) {
		// The form reads its device from this static field, and action 1 opens it for a stored
		// device with the start-live button.
		LocalDeviceInfoActivity.device = device;
		LocalDeviceInfoActivity form = Robolectric.buildActivity(LocalDeviceInfoActivity.class,
				new Intent().putExtra("device_action_key", 1)).setup().get();
		form.findViewById(R.id.deviceedit_startlive_button).performClick();
		return shadowOf(form).getNextStartedActivity();
	}

	/** Device screen -> start live view -> the main screen it opens. */
	private void startLiveView(DeviceInfo device) throws Exception {
		main = Robolectric.buildActivity(RootActivity.class, liveViewIntent(device)).setup();
		LiveViewFragment fragment = (LiveViewFragment) main.get().getSupportFragmentManager().findFragmentByTag("liveview_fragment");
		// The WindowGroup is the first child of the first child of the fragment's root view, so
		// this depends on that layout nesting.
		group = (WindowGroup) ((ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0)).getChildAt(0);
	}

	/**
	 * True only if the first count windows are all in the given state; later windows are not
	 * checked.
	 */
	private boolean allIn(PlayState state, int count) {
		for (int i = 0; i < count; i++) {
			if (group.getWindow(i).getState() != state) {
				return false;
			}
		}
		return true;
	}

	/** The caption (channel name) is drawn in white over the channel's colour. */
	private static boolean hasText(Bitmap frame) {
		// Looks only in the top quarter of the frame for a pixel with red and blue above 240,
		// which is where the white caption is drawn.
		for (int y = 0; y < frame.getHeight() / 4; y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				if (Color.red(frame.getPixel(x, y)) > 240 && Color.blue(frame.getPixel(x, y)) > 240) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void deviceScreenStartsFourChannelsInTwoByTwo() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(4, 0, 0).name(2, "Gate");
		DeviceInfo device = storedDevice("NVR", "127.0.0.1");
		startLiveView(device);
		waitFor(() -> allIn(PlayState.PLAYING, 4));

		assertEquals(BaseFragment.LIVE_VIEW, BaseFragment.currentPage);
		// Four channels give split mode 2, a two by two grid, with channels 1 to 4 in windows 0 to
		// 3.
		assertEquals(2, group.getSplitMode());
		assertTrue(device.userId >= 0);
		int[] colours = new int[4];
		for (int i = 0; i < 4; i++) {
			PlayWindow window = group.getWindow(i);
			assertEquals(i + 1, window.channel.getChannelNo());
			assertEquals("NVR", window.windowView.getName());
			assertEquals("", window.windowView.getStatus());
			// A capture writes a jpg named device_channel_timestamp, for example
			// NVR_1_20240510080000.jpg for channel 1.
			File frame = PlayManager.getInstance().capture(window.windowView.getSurfaceView());
			assertTrue(frame.getName().matches("NVR_" + (i + 1) + "_\\d{14}\\.jpg"));
			byte[] bytes = java.nio.file.Files.readAllBytes(frame.toPath());
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			// The centre pixel holds the channel's colour, so channels 1 and 2 must differ there.
			colours[i] = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			assertTrue(hasText(bitmap));
		}
		assertNotEquals(colours[0], colours[1]);
		// A fifth window exists but plays nothing, because the device has only four channels.
		assertFalse(group.getWindow(4).getState() == PlayState.PLAYING);
	}

	@Test
	public void unreachableDeviceShowsTheErrorOnItsWindows() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(2, 0, 0);
		DeviceInfo device = storedDevice("Cam", "127.0.0.1");
		// The channels are already stored, so the windows are still set up, but the device is gone
		// and each connect fails with ERR_CONNECT's message.
		SimulatedDevices.reset();
		startLiveView(device);
		waitFor(() -> allIn(PlayState.FAIL, 2));
		assertEquals(ErrorReporter.getInstance().getErrorMessage(SimulatedDevices.ERR_CONNECT),
				group.getWindow(1).windowView.getStatus());
	}

	@Test
	public void otherPageStopsAndReleasesReturnReplaysLandscapeKeepsThemAndIdleResumes() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(4, 0, 0);
		DeviceInfo device = storedDevice("NVR", "127.0.0.1");
		startLiveView(device);
		waitFor(() -> allIn(PlayState.PLAYING, 4));

		// Leaving the page stops every window, drops the login (loginCount 0) and ends playback on
		// the surface.
		main.get().getMainController().switchPage(BaseFragment.LOCAL_DEVICE);
		assertTrue(allIn(PlayState.STOP, 4));
		assertEquals(0, device.loginCount);
		assertFalse(PlayManager.getInstance().isPlaying(group.getWindow(0).windowView.getSurfaceView()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BaseFragment.LOCAL_DEVICE, BaseFragment.currentPage);

		main.get().getMainController().switchPage(BaseFragment.LIVE_VIEW);
		waitFor(() -> allIn(PlayState.PLAYING, 4));

		// A turn to landscape keeps playback and sets the fragment's private paused flag, read by
		// reflection.
		RuntimeEnvironment.setQualifiers("+land");
		main.configurationChange();
		LiveViewFragment fragment = (LiveViewFragment) main.get().getSupportFragmentManager().findFragmentByTag("liveview_fragment");
		Field paused = BaseFragment.class.getDeclaredField("paused");
		paused.setAccessible(true);
		assertTrue(paused.getBoolean(fragment));
		assertTrue(allIn(PlayState.PLAYING, 4));
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		// The flag is still true 4 seconds after the touch and false 1 second later.
		main.get().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertTrue(paused.getBoolean(fragment));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertFalse(paused.getBoolean(fragment));

		RuntimeEnvironment.setQualifiers("+port");
		// Turning back to portrait keeps all four windows playing.
		main.configurationChange();
		assertTrue(allIn(PlayState.PLAYING, 4));
	}

	@Test
	public void startFromTheDevicesPageReplaysTheNewChannels() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(4, 0, 0);
		startLiveView(storedDevice("NVR", "127.0.0.1"));
		waitFor(() -> allIn(PlayState.PLAYING, 4));
		main.get().getMainController().switchPage(BaseFragment.LOCAL_DEVICE);
		shadowOf(Looper.getMainLooper()).idle();

		// A second device with one channel is sent as a new intent to the running screen, which
		// replaces the four channels.
		SimulatedDevices.add("127.0.0.2", 8000, "admin", "Abcd1234").channels(1, 0, 0);
		Intent intent = liveViewIntent(storedDevice("Cam", "127.0.0.2"));
		main.pause().newIntent(intent).resume();
		waitFor(() -> allIn(PlayState.PLAYING, 1));
		// One channel gives split mode 1; Cam plays in window 0 and window 1 stays stopped.
		assertEquals(1, group.getSplitMode());
		assertEquals("Cam", group.getWindow(0).windowView.getName());
		assertEquals(PlayState.STOP, group.getWindow(1).getState());
		assertEquals(BaseFragment.LIVE_VIEW, BaseFragment.currentPage);
	}
}
