/*
 * Covers the app-lock password. The settings page has a switch and a modify row, each opening
 * PasswordEditActivity in a mode. The editor checks its four fields and writes the password to
 * AppPreferences. An empty stored password means the lock is off, so setUp clears it before each
 * test. The page shows the new state after a pause-to-resume cycle of its controller.
 */
package com.elvoro.Atis.ui.control.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.common.constant.PasswordMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app-lock password, set through the password page and the editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class PasswordConfigActivityTest {

	@Before
	public void setUp() {
		AppPreferences.getInstance().setLockPassword("");
	}

	@Test
	public void turnOnModifyAndTurnOff() {
		ActivityController<PasswordConfigActivity> page = Robolectric.buildActivity(PasswordConfigActivity.class).setup();
		assertState(page.get(), false);

		// With the lock off, the switch opens the editor to create: the new password goes in the
		// first field and its repeat in the last.
		PasswordEditActivity editor = open(page.get(), R.id.password_switch_imageview);
		save(editor, "1234", "", "", "1234");
		assertTrue(editor.isFinishing());
		assertEquals("1234", AppPreferences.getInstance().getLockPassword());
		// The page shows the new state only after returning to the front, so the controller runs
		// it through stop and restart.
		page.pause().stop().restart().start().resume();
		assertState(page.get(), true);

		// The modify row, now enabled, opens an editor that needs the old password and the new one
		// twice.
		save(open(page.get(), R.id.password_modify_layout), "", "1234", "abcd", "abcd");
		assertEquals("abcd", AppPreferences.getInstance().getLockPassword());

		// With the lock on, the switch opens the editor to delete; entering the current password
		// stores an empty string, which turns the lock off.
		save(open(page.get(), R.id.password_switch_imageview), "abcd", "", "", "");
		assertEquals("", AppPreferences.getInstance().getLockPassword());
		page.pause().stop().restart().start().resume();
		assertState(page.get(), false);
	}

	@Test
	public void wrongInputShowsItsMessageAndStoresNothing() {
		// Each case opens the editor directly in one mode and expects a toast and the editor still
		// open.
		refused(PasswordMode.CREATE, "", "", "", "", R.string.kPasswordEmpty);
		refused(PasswordMode.CREATE, "1234", "", "", "1235", R.string.kPasswordNotMatch);
		AppPreferences.getInstance().setLockPassword("1234");
		// In modify mode a wrong old password is caught even with a matching new pair; then an
		// empty new password, then a mismatched pair.
		refused(PasswordMode.MODIFY, "", "9999", "5678", "5678", R.string.kOldPasswordWrong);
		refused(PasswordMode.MODIFY, "", "1234", "", "", R.string.kPasswordEmpty);
		refused(PasswordMode.MODIFY, "", "1234", "5678", "5679", R.string.kPasswordNotMatch);
		refused(PasswordMode.DELETE, "9999", "", "", "", R.string.kPasswordWrong);
		// None of the refused attempts changed the stored password.
		assertEquals("1234", AppPreferences.getInstance().getLockPassword());
	}

	private static void refused(PasswordMode mode, String password, String old, String newPassword, String confirm, int message) {
		// The mode travels as a serializable extra under password_mode.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordEditActivity.class).putExtra("password_mode", mode);
		PasswordEditActivity editor = Robolectric.buildActivity(PasswordEditActivity.class, intent).setup().get();
		save(editor, password, old, newPassword, confirm);
		assertEquals(editor.getString(message), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}

	private static PasswordEditActivity open(PasswordConfigActivity page, int row) {
		page.findViewById(row).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		return Robolectric.buildActivity(PasswordEditActivity.class, next).setup().get();
	}

	/**
	 * All four fields are always set, empty where a mode ignores them, and the right title button
	 * saves.
	 */
	private static void save(PasswordEditActivity editor, String password, String old, String newPassword, String confirm) {
		((EditText) editor.findViewById(R.id.password_edittext)).setText(password);
		((EditText) editor.findViewById(R.id.old_password_edittext)).setText(old);
		((EditText) editor.findViewById(R.id.new_password_edittext)).setText(newPassword);
		((EditText) editor.findViewById(R.id.confirm_password_edittext)).setText(confirm);
		editor.rightButton.performClick();
	}

	private static void assertState(PasswordConfigActivity page, boolean on) {
		ImageView switchImage = (ImageView) page.findViewById(R.id.password_switch_imageview);
		// The switch state is read from the drawable resource its image was made from; the modify
		// row is enabled only while the lock is on.
		assertEquals(on ? R.drawable.switch_on_btn : R.drawable.switch_off_btn,
				shadowOf(switchImage.getDrawable()).getCreatedFromResId());
		assertEquals(on, page.findViewById(R.id.password_modify_layout).isEnabled());
	}
}
