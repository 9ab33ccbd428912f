/*
 * Drives LoadingActivity under Robolectric and checks where startup leads. A launch sets the login
 * state, keeps the loading screen up for at least two seconds, then opens the area picker or the
 * main screen depending on the stored area id and the DDNS mode. A saved user name first asks for
 * the camera permission, and a launch while the app is running only finishes. Preferences,
 * application state and CloudConfig.ddnsMode are static and carry over between tests, so setUp and
 * tearDown reset them. Loading runs on a real thread, so each next screen is awaited by polling.
 */
package com.elvoro.Atis.ui.control.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.common.config.CloudConfig;
import com.elvoro.Atis.common.config.DdnsMode;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.devices.DeviceScreens;
import com.elvoro.Atis.ui.control.loading.country.SelectCountryActivity;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;
import com.hikvision.netsdk.SimulatedDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	@Before
	public void setUp() throws Exception {
		DeviceScreens.freshStart();
		// An empty user name and area id 0 are the starting state every test relies on: the
		// permission dialog appears only where a test sets a user name, and area 0 leads to
		// SelectCountryActivity.
		AppPreferences.getInstance().setUserName("");
		AppPreferences.getInstance().setCountryId(0);
		// Robolectric has no table of platform permissions: declare two as Android does.
		declare("android.permission.CAMERA", PermissionInfo.PROTECTION_DANGEROUS);
		// CAMERA is declared dangerous so the activity must ask for it at runtime, while INTERNET
		// is normal and granted without asking; answer() therefore expects a request for CAMERA
		// alone.
		declare("android.permission.INTERNET", PermissionInfo.PROTECTION_NORMAL);
	}

	@After
	public void tearDown() {
		// ddnsMode is a static field, so without this reset a test that sets NO_DDNS or
		// CUSTOM_DDNS would change the routing of the tests that follow.
		CloudConfig.ddnsMode = DdnsMode.HIK_ONLINE_DDNS;
	}

	private static void declare(String permission, int level) {
		PermissionInfo info = new PermissionInfo();
		info.name = permission;
		info.protectionLevel = level;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
	}

	private static LoadingActivity launch(Intent extras) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtras(extras)
				.setClassName(RuntimeEnvironment.getApplication(), LoadingActivity.class.getName());
		return Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the screen starts another one (loading works on a real thread). */
	private static Intent awaitNext(Activity activity) throws Exception {
		// peekNextStartedActivity leaves the intent in place while polling, and only
		// getNextStartedActivity consumes it, so each awaited start is read once.
		DeviceScreens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps a button of the permission dialog; on OK answers the system's request with this result. */
	private static void answer(LoadingActivity activity, boolean ok, int result) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// On OK the shadow records both the permission request and the system's permission screen
		// as a started activity. The result is then fed back by calling onRequestPermissionsResult
		// directly, because nothing answers the request in the test. On Cancel no request is
		// checked.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		if (ok) {
			assertEquals(Arrays.asList("android.permission.CAMERA"), Arrays.asList(request.requestedPermissions));
			assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
		}
	}

	private static void assertStarts(Class<?> screen, Intent next) {
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	@Test
	public void freshStartShowsLoadingAtLeastTwoSecondsThenServiceArea() throws Exception {
		long start = System.currentTimeMillis();
		LoadingActivity activity = launch(new Intent());
		// With no saved user name, isLogin is already set when setup() returns, before any next
		// screen starts.
		assertTrue(CustomApplication.getInstance().getAppState().isLogin);
		Intent next = awaitNext(activity);
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertStarts(SelectCountryActivity.class, next);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void routesToLiveViewWhenAreaChosenOrNoDdns() throws Exception {
		// A stored non-zero area id opens RootActivity with LIVE_VIEW as its fragment extra. The
		// -9 default fails the assertion if the extra is missing.
		AppPreferences.getInstance().setCountryId(49);
		Intent next = awaitNext(launch(new Intent()));
		assertStarts(RootActivity.class, next);
		assertEquals(BaseFragment.LIVE_VIEW, next.getIntExtra("switch_to_fragment", -9));

		AppPreferences.getInstance().setCountryId(0);
		// isLogin is cleared first because a launch while it is true only finishes the activity.
		// With area 0, NO_DDNS still routes to RootActivity.
		CustomApplication.getInstance().getAppState().isLogin = false;
		CloudConfig.ddnsMode = DdnsMode.NO_DDNS;
		assertStarts(RootActivity.class, awaitNext(launch(new Intent())));
	}

	@Test
	public void startRefreshesEverySavedDevice() throws Exception {
		SimulatedDevices.add("127.0.0.1", 8000, "admin", "Abcd1234").channels(1, 0, 0).name(1, "Front door");
		SimulatedDevices.add("127.0.0.1", 8105, "admin", "Abcd1234").domain("shop").channels(0, 1, 0).name(33, "Shop floor");
		DeviceScreens.store("ip", "127.0.0.1");
		// an IP-server device stored at the address it had before it moved to 8105
		DeviceInfo shop = new DeviceInfo();
		shop.setName("shop");
		shop.registerMode = DeviceType.IPSERVER;
		shop.deviceDomain = "shop";
		shop.serverAddress = "127.0.0.1";
		// The stored entry asks through the server at port 7071 and points at the old port 8101.
		// The refresh must rewrite it to 8105, where the simulated "shop" device now listens.
		shop.serverPort = 7071;
		shop.address = "127.0.0.1";
		shop.port = 8101;
		shop.setUserName("admin");
		shop.setPassword("Abcd1234");
		assertTrue(DeviceConfigManagerImpl.getInstance().addConfigIfValid(shop));
		AppPreferences.getInstance().setCountryId(49);
		DeviceScreens.restartProcess();

		awaitNext(launch(new Intent()));
		final ArrayList<DeviceInfo> devices = DeviceConfigManagerImpl.getInstance().getAllConfigs();
		DeviceScreens.waitFor(() -> devices.get(0).getChannelList().size() == 1 && "Front door".equals(devices.get(0).getChannelList().get(0).name)
				&& devices.get(1).getChannelList().size() == 1 && "Shop floor".equals(devices.get(1).getChannelList().get(0).name));
		assertEquals(8105, devices.get(1).port);
		// the refresh threads are done once both sessions closed: nothing of them reaches the next test
		DeviceScreens.waitFor(() -> !DeviceLoginManager.getInstance().isLoggedIn(devices.get(0)) && !DeviceLoginManager.getInstance().isLoggedIn(devices.get(1)));
	}

	@Test
	public void customDdnsWithoutAreaIsRefused() throws Exception {
		// CUSTOM_DDNS with area 0 makes loading throw, and the RuntimeException reaches the test
		// through awaitNext. Its message is compared exactly, so this text must match the one
		// LoadingActivity uses.
		CloudConfig.ddnsMode = DdnsMode.CUSTOM_DDNS;
		LoadingActivity activity = launch(new Intent());
		try {
			awaitNext(activity);
			fail();
		} catch (RuntimeException e) {
			assertEquals("选择国家流程不正确", e.getMessage());
		}
	}

	@Test
	public void launchWhileRunningClosesLoading() {
		// A true isLogin stands for an app that is already running: the launch finishes at once
		// and starts nothing.
		CustomApplication.getInstance().getAppState().isLogin = true;
		LoadingActivity activity = launch(new Intent());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void savedAccountAsksPermissionsFirstAndGoesOnWhenAllowed() throws Exception {
		AppPreferences.getInstance().setUserName("alice");
		LoadingActivity activity = launch(new Intent());
		// With a saved user name, the dialog is showing right after setup(), and isLogin stays
		// false until the permission is granted.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(CustomApplication.getInstance().getAppState().isLogin);
		answer(activity, true, PackageManager.PERMISSION_GRANTED);
		assertTrue(CustomApplication.getInstance().getAppState().isLogin);
		assertStarts(SelectCountryActivity.class, awaitNext(activity));
	}

	@Test
	public void refusingPermissionsClosesLoading() {
		AppPreferences.getInstance().setUserName("alice");
		LoadingActivity activity = launch(new Intent());
		answer(activity, false, 0);
		assertTrue(activity.isFinishing());

		// A new launch is needed because the first activity is already finishing. This time OK is
		// tapped but the request is answered DENIED, which also finishes and leaves isLogin false.
		activity = launch(new Intent());
		answer(activity, true, PackageManager.PERMISSION_DENIED);
		assertTrue(activity.isFinishing());
		assertFalse(CustomApplication.getInstance().getAppState().isLogin);
	}
}
