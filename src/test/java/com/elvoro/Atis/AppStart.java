/*
 * Drives the app's startup under Robolectric from the launcher activity, screen by screen, and
 * prints each screen's visible texts. start seeds preferences from system properties, registers
 * two permissions as dangerous and launches LoadingActivity. Each pass idles the main looper,
 * prints the view tree and calls follow. follow answers any alert dialog and permission request,
 * picks a service area when asked, and waits for the next started activity. The loop builds that
 * activity from its intent, and it stops after eight screens, on a closed screen, or when nothing
 * new starts.
 */
package com.elvoro.Atis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.ui.control.loading.LoadingActivity;
import com.elvoro.Atis.ui.control.loading.country.region.RegionGroup;
import com.elvoro.Atis.ui.control.loading.country.region.RegionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Start runner, not part of the suite: starts the launcher activity the way Android does, follows
 * every screen it starts and prints what each shows.
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Options: -Datis.account=NAME a saved cloud account (the permission dialog shows);
 * -Datis.permission=deny refuses it; -Datis.area=REGION picks that service area (e.g. Germany);
 * -Datis.country=CODE a service area already chosen (codes in res/values/startup.xml, e.g. 49);
 * -Datis.notification=true launches as the alarm notification does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Absent properties give an empty user name and country id 0; Integer.getInteger also
		// gives 0 for a non-numeric value.
		AppPreferences.getInstance().setUserName(System.getProperty("atis.account", ""));
		AppPreferences.getInstance().setCountryId(Integer.getInteger("atis.country", 0));
		// Robolectric has no table of platform permissions: these two are runtime permissions on Android.
		for (String name : new String[] {"android.permission.CAMERA", "android.permission.POST_NOTIFICATIONS"}) {
			PermissionInfo info = new PermissionInfo();
			info.name = name;
			info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), LoadingActivity.class.getName());
		// Boolean.getBoolean is true only for the value true, ignoring case.
		if (Boolean.getBoolean("atis.notification")) {
			launch.putExtra("is_from_notification", true).putExtra("notification_device_serial", "")
					.putExtra("notification_message_type", "vmd");
		}
		// Marks when a screen is shown, so the time until it starts the next one is printed with
		// each step.
		long shown = System.currentTimeMillis();
		Activity screen = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		// The cap of eight screens ends a chain of screens that keep starting new activities.
		for (int step = 0; screen != null && step < 8; step++) {
			idle();
			System.out.println("== screen: " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), "  ");
			Intent next = follow(screen);
			if (next == null) {
				System.out.println(screen.isFinishing() ? "(screen closed)" : "(stays here)");
				break;
			}
			System.out.println("-> after " + (System.currentTimeMillis() - shown) + " ms starts "
					+ next.getComponent().getShortClassName() + " " + (next.getExtras() == null ? "" : next.getExtras()));
			shown = System.currentTimeMillis();
			// The next screen is built from the class named in its intent, and it receives that
			// intent.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
	}

	/** Answers what the screen asks, then lets the app run until it starts the next screen. */
	private static Intent follow(Activity screen) throws Exception {
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing AlertDialog is answered; OK is tapped unless the property is deny.
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println("  dialog:");
			print(dialog.getWindow().getDecorView(), "    ");
			boolean allow = !"deny".equals(System.getProperty("atis.permission"));
			System.out.println("  taps " + (allow ? "OK" : "Cancel"));
			((AlertDialog) dialog).getButton(allow ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			// The system permission request, if there is one, is always granted; atis.permission
			// affects only the app's own dialog.
			ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
			if (request != null) {
				System.out.println("  system asks for " + Arrays.toString(request.requestedPermissions) + ": granted");
				int[] results = new int[request.requestedPermissions.length];
				Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
				screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
			}
		}
		String area = System.getProperty("atis.area");
		if (area != null && screen.getClass().getSimpleName().equals("SelectCountryActivity")) {
			pickArea(screen, area);
		}
		// Polls for up to 15 seconds in 50 ms steps. getNextStartedActivity removes each intent it
		// returns, so skipping one exposes the next. The result is null after the timeout, or when
		// the screen finishes without starting anything.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
			idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				continue; // the system's permission screen, answered above
			}
			if (next != null || screen.isFinishing()) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void pickArea(Activity screen, String area) {
		int id = screen.getResources().getIdentifier("service_area_layout", "id", screen.getPackageName());
		System.out.println("  taps the service area row");
		screen.findViewById(id).performClick();
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The list is taken as the first child of the popup's content view.
		ExpandableListView list = (ExpandableListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			RegionGroup group = (RegionGroup) adapter.getGroup(g);
			System.out.println("  popup group: " + group.getName());
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (((RegionItem) adapter.getChild(g, c)).getName().equals(area)) {
					System.out.println("  taps group " + group.getName() + ", then " + area);
					// The group is clicked first so that it expands; the child then has a flat
					// position in the list when the second click looks it up.
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
					idle();
					print(screen.getWindow().getDecorView(), "  ");
					System.out.println("  taps Enter");
					screen.findViewById(screen.getResources().getIdentifier("enter_btn", "id", screen.getPackageName())).performClick();
					return;
				}
			}
		}
		// Reached when no child in any group has that name; nothing is tapped.
		System.out.println("  no service area named " + area);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints the texts of the visible text views and buttons. */
	static void print(View view, String indent) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty text falls back to the hint; buttons print in brackets, with (disabled) when
			// they are not enabled.
			if (text.length() == 0) {
				text = ((TextView) view).getHint();
			}
			if (text != null && text.length() > 0) {
				System.out.println(indent + (view instanceof android.widget.Button ? "[" + text + "]" + (view.isEnabled() ? "" : " (disabled)") : text));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
