/*
 * Shared helpers for the Robolectric tests. freshStart and restartProcess reset the app's
 * singletons. store adds a device, waitFor runs the main looper until a condition holds,
 * showQrCode feeds a QR image into the scanner's camera and lastMessage reads the visible dialog.
 * The singletons live in static fields, so each test's setUp calls freshStart before touching the
 * app.
 */
package com.elvoro.Atis.ui.control.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.hikvision.netsdk.SimulatedDevices;
import com.elvoro.Atis.app.config.AppConfig;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.common.config.CloudConfig;
import com.elvoro.Atis.common.config.DdnsMode;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.db.ChannelManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.MemoryChannel;
import com.elvoro.Atis.manager.alarm.AlarmNotifier;
import com.elvoro.Atis.manager.channel.MemoryChannelManager;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.manager.playback.PlaybackManager;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Test support: a fresh process state per test, and waiting for the app's background work. */
public final class DeviceScreens {

	private DeviceScreens() {
	}

	/** Empty storage and device table, as on a first start (the shared singletons keep nothing of earlier tests). */
	public static void freshStart() throws Exception {
		// Dropping the singletons first means the resets below act on new instances.
		restartProcess();
		SimulatedDevices.reset();
		ShadowAlertDialog.reset();
		// Memory channels, playback and alarm devices are kept in singletons restartProcess
		// doesn't drop, so each is emptied here.
		MemoryChannelManager.getInstance().setChannels(new ArrayList<MemoryChannel>());
		PlaybackManager.getInstance().reset();
		AlarmNotifier.getInstance().clearDevices();
		// The DDNS mode is a static setting a test may change, so it is put back here.
		CloudConfig.ddnsMode = DdnsMode.HIK_ONLINE_DDNS;
		CloudAddressManager.getInstance().loadServers();
		// Forgets any push server found by an earlier test.
		CloudAddressManager.getInstance().clearPushServer();
	}

	/** A new process: the singletons are gone, stored data stays. */
	public static void restartProcess() throws Exception {
		// The channel store is closed before its instance is dropped, so the next getInstance
		// opens a new one.
		ChannelManager.getInstance().close();
		// Each class needs a static field named instance, or getDeclaredField throws; nulling it
		// makes the next getInstance build a new object.
		for (Class<?> type : new Class<?>[] { DeviceConfigManagerImpl.class, ChannelManager.class, AppConfig.class, AppPreferences.class }) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** A stored IP/domain device at address:8000, user admin. */
	public static DeviceInfo store(String name, String address) {
		DeviceInfo device = new DeviceInfo();
		device.setName(name);
		device.registerMode = DeviceType.IP_DOMAIN;
		device.address = address;
		device.port = 8000;
		device.setUserName("admin");
		device.setPassword("Abcd1234");
		// The device is returned whether or not addConfigIfValid accepted it.
		DeviceConfigManagerImpl.getInstance().addConfigIfValid(device);
		return device;
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks about every 20 ms for up to 20 s; background threads run for real, so sleeping
		// gives them time, and idle runs what they posted.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	/** The scanner's camera is ready and its next preview frame shows a QR code holding this text (none for null). */
	public static void showQrCode(CaptureActivity scanner, String text) throws Exception {
		// The camera opens once the preview surface exists, so a scanner without one gets
		// surfaceCreated from the fake holder's callbacks.
		if (scanner.camera == null) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scanner.previewView).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
			}
		}
		Camera.Size size = scanner.camera.getParameters().getPreviewSize();
		// The code is drawn at the preview size, so each matrix cell maps onto one frame pixel.
		BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21: the luminance plane, then the colour plane
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral colour; with null text the whole frame stays flat grey and holds no code.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; code != null && y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark cells become luminance 0 and light ones 255; the byte cast stores 255 as
				// -1, which reads back unsigned as 255.
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// Delivers the frame to the scanner's preview callback, where decoding starts.
		shadowOf(scanner.camera).invokePreviewCallback(frame);
	}

	/** The message of the dialog shown last, or null. */
	public static String lastMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so an answered message can't satisfy a later wait for
		// lastMessage().
		CharSequence message = dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage();
		return message == null ? null : message.toString();
	}
}
