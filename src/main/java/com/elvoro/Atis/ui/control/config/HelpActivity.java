/*
 * Shows bundled HTML help in a WebView with JavaScript on, and picks the page by device language
 * each time the activity starts. The back key first steps back through the WebView's page history.
 * Only when there is no history does it fall to the default behaviour.
 */
package com.elvoro.Atis.ui.control.config;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.control.main.BaseActivity;

public class HelpActivity extends BaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_activity);

		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		centerTitle.setText(R.string.kHelp);

		webView = (WebView) findViewById(R.id.help_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelpWebViewClient(this));

		// back button
		leftButton.setOnClickListener(new HelpBackClickListener(this));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		boolean result = false;
		// With no page to go back to, or for any other key, the event goes to the superclass,
		// where back normally finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	@Override
	protected void onStart() {
		super.onStart();

		final String currentLanguage = getResources().getConfiguration().locale.getLanguage();

		// Language codes are lowercase, so zh and en match their own pages. Any other language,
		// such as fr, falls through to help_cs.html.
		if (currentLanguage.endsWith("zh")) {

			webView.loadUrl("file:///android_asset/help/help_cn.html");

		} else if (currentLanguage.endsWith("en")) {

			webView.loadUrl("file:///android_asset/help/help_en.html");

		} else {

			webView.loadUrl("file:///android_asset/help/help_cs.html");

		}
	}
}
