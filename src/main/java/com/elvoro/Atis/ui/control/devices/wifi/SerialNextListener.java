/*
 * Validates the typed serial number with the device manager, then saves it to the shared settings
 * and opens the Wi-Fi info step.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.content.Intent;
import android.view.View;

import com.elvoro.Atis.R;
import com.elvoro.Atis.device.SadpDeviceManager;
import com.elvoro.Atis.ui.component.ToastUtil;

final class SerialNextListener implements View.OnClickListener {

	final WiFiDeviceSerialActivity activity;
	
	SerialNextListener(WiFiDeviceSerialActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Kept on the activity too, though the settings copy is what the later reply check reads.
		activity.serialNumber = activity.serialEdit.getText().toString();
		if (!SadpDeviceManager.getInstance().isValidSerialNo(activity.serialNumber)) {
			ToastUtil.show(activity, R.string.kSerialNoInvalid);
		} else {
			WiFiSettings.getInstance().setSerialNumber(activity.serialNumber);
			activity.startActivity(new Intent(activity, WiFiInfoActivity.class));
		}
	}

}
