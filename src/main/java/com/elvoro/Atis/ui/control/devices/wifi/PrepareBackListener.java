/*
 * Back button handler for the prepare screen; it finishes that activity and returns to the
 * previous screen.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.view.View;

final class PrepareBackListener implements View.OnClickListener {

	final WiFiPrepareActivity activity;
	
	PrepareBackListener(WiFiPrepareActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
