/*
 * Checks the help page's WebView: it loads the bundled English or Chinese page by locale and keeps
 * links inside the view. Back goes back in the page history before finishing. The last test checks
 * the about page's name and version text. ShadowWebView records loads and goBack calls but builds
 * no history, so the test pushes an entry after each load.
 */
package com.elvoro.Atis.ui.control.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvoro.Atis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** Help page: the page for the language; Back walks the page history before leaving. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	/**
	 * The page loaded under the default locale.
	 */
	private static final String PAGE = "file:///android_asset/help/help_en.html";

	@Test
	public void backWalksHistoryFirst() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView web = (WebView) help.findViewById(R.id.help_webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		// the shadow keeps no history of its own: record each load as the engine does
		shadow.pushEntryToHistory(PAGE);

		// The page's WebViewClient claims the link by returning true and loads it in the same
		// view.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "#devices"));
		assertEquals(PAGE + "#devices", shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(PAGE + "#devices");
		// With two history entries, Back calls goBack once and the activity stays open.
		pressBack(help);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(help.isFinishing());

		// The second Back makes no further goBack call and finishes the activity.
		pressBack(help);
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(help.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseGetsChinesePage() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("file:///android_asset/help/help_cn.html",
				shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(about.getString(R.string.app_name), text(about, R.id.about_app_name));
		// Only the prefix is fixed; what follows the bracket isn't checked.
		assertTrue(text(about, R.id.about_version_text).startsWith("Version 1.0.0("));
	}

	private static void pressBack(Activity page) {
		// Both down and up are sent, as a real key press does, so the activity reacts whichever it
		// handles.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
