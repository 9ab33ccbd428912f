/*
 * Opens the QR scanner to read a device serial with request code 1; the serial activity's
 * onActivityResult copies the scanned text into the serial field.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.content.Intent;
import android.view.View;

import com.elvoro.Atis.ui.control.devices.CaptureActivity;

final class SerialScanListener implements View.OnClickListener {

	final WiFiDeviceSerialActivity activity;
	
	SerialScanListener(WiFiDeviceSerialActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.putExtra("scan_device_qrcode_type", "local_device");
		activity.startActivityForResult(intent, 1);
	}

}
