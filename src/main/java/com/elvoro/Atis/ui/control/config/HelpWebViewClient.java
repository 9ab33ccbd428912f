/*
 * Web client for the help page: it loads every requested link in the same WebView and returns
 * true, so the link is never passed to another app.
 */
package com.elvoro.Atis.ui.control.config;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在帮助页内打开, 返回键可逐页后退
 */
final class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
