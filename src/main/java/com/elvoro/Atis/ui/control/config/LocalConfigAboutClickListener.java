/*
 * Click handler in the local settings fragment that starts AboutActivity, using the fragment's
 * host activity as the intent's context.
 */
package com.elvoro.Atis.ui.control.config;

import android.content.Intent;
import android.view.View;

final class LocalConfigAboutClickListener implements View.OnClickListener {
	final LocalConfigFragment fragment;

	LocalConfigAboutClickListener(LocalConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.startActivity(new Intent(this.fragment.getActivity(), AboutActivity.class));
	}
}
