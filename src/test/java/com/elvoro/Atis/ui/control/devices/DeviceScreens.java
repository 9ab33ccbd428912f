package com.elvoro.Atis.ui.control.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.hikvision.netsdk.SimulatedDevices;
import com.elvoro.Atis.app.config.AppConfig;
import com.elvoro.Atis.db.ChannelManager;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;

import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Test support: a fresh process state per test, and waiting for the app's background work. */
public final class DeviceScreens {

	private DeviceScreens() {
	}

	/** Empty storage and device table, as on a first start. */
	public static void freshStart() throws Exception {
		restartProcess();
		SimulatedDevices.reset();
		ShadowAlertDialog.reset();
	}

	/** A new process: the singletons are gone, stored data stays. */
	public static void restartProcess() throws Exception {
		ChannelManager.getInstance().close();
		for (Class<?> type : new Class<?>[] { DeviceConfigManagerImpl.class, ChannelManager.class, AppConfig.class }) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	/** The message of the dialog shown last, or null. */
	public static String lastMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence message = dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage();
		return message == null ? null : message.toString();
	}
}
