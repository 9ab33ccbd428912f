/*
 * Keeps the Wi-Fi info screen's Next button enabled only while the network name field has text.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class InfoTextWatcher implements TextWatcher {

	final WiFiInfoActivity activity;
	
	InfoTextWatcher(WiFiInfoActivity activity)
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
		// Also fires when onResume clears or fills the field, so an empty detected name leaves
		// Next off.
		if (TextUtils.isEmpty(s)) {
			activity.nextButton.setEnabled(false);
		} else {
			activity.nextButton.setEnabled(true);
		}
	}

}
