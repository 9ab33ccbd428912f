/*
 * Click handler bound to an AboutActivity whose onClick makes no call, so a click has no effect.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

/**
 * 反馈入口没有目标页面, 且该行始终隐藏
 */
final class AboutFeedbackClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutFeedbackClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
