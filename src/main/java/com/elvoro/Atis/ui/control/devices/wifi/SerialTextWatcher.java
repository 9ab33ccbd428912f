/*
 * Enables the serial step's Next button only while the serial field is non-empty.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SerialTextWatcher implements TextWatcher {

	final WiFiDeviceSerialActivity activity;
	
	SerialTextWatcher(WiFiDeviceSerialActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs for scanned text too, since onActivityResult fills the field with setText, so a
		// scan alone can enable Next.
		if (TextUtils.isEmpty(s)) {
			activity.nextButton.setEnabled(false);
		} else {
			activity.nextButton.setEnabled(true);
		}
	}

}
