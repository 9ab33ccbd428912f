/*
 * Back button handler for the serial number step; it finishes that activity and returns to the
 * previous screen.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.view.View;

final class SerialBackListener implements View.OnClickListener {

	final WiFiDeviceSerialActivity activity;
	
	SerialBackListener(WiFiDeviceSerialActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
