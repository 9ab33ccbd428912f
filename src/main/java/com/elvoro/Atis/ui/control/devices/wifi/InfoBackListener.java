/*
 * Back button handler for the Wi-Fi info step; it finishes that activity and returns to the
 * previous screen.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.view.View;

final class InfoBackListener implements View.OnClickListener {

	final WiFiInfoActivity activity;
	
	InfoBackListener(WiFiInfoActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
