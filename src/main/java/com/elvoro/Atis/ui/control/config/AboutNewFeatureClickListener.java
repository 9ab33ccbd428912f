/*
 * Click handler that starts NewFeatureActivity on top of the given AboutActivity, with the boolean
 * extra IS_FROM_NEW_FEATURE set to true. The About page is not finished and stays beneath it.
 */
package com.elvoro.Atis.ui.control.config;

import android.content.Intent;
import android.view.View;

import com.elvoro.Atis.ui.control.loading.NewFeatureActivity;

final class AboutNewFeatureClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutNewFeatureClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, NewFeatureActivity.class);
		intent.putExtra("IS_FROM_NEW_FEATURE", true);
		this.activity.startActivity(intent);
	}
}
