/*
 * Click handler in the local settings fragment that starts DataStatisticsActivity, using the
 * fragment's host activity as the intent's context.
 */
package com.elvoro.Atis.ui.control.config;

import android.content.Intent;
import android.view.View;

final class LocalConfigDataStatisticsClickListener implements View.OnClickListener {
	final LocalConfigFragment fragment;

	LocalConfigDataStatisticsClickListener(LocalConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.startActivity(new Intent(this.fragment.getActivity(), DataStatisticsActivity.class));
	}
}
