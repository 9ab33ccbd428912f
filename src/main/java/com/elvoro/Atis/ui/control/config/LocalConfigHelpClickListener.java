/*
 * Click handler in the local settings fragment that starts HelpActivity, using the fragment's host
 * activity as the context.
 */
package com.elvoro.Atis.ui.control.config;

import android.content.Intent;
import android.view.View;

final class LocalConfigHelpClickListener implements View.OnClickListener {
	final LocalConfigFragment fragment;

	LocalConfigHelpClickListener(LocalConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.startActivity(new Intent(this.fragment.getActivity(), HelpActivity.class));
	}
}
