/*
 * Saves the typed Wi-Fi name and password into the shared settings and moves on to the prepare
 * step.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.component.ToastUtil;

final class InfoNextListener implements View.OnClickListener {

	final WiFiInfoActivity activity;
	
	InfoNextListener(WiFiInfoActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		String ssid = activity.wifiNameEdit.getText().toString();
		String password = activity.wifiPasswordEdit.getText().toString();
		// Re-checks the name even though the watcher disables Next while it is empty; the password
		// is stored as typed, even when empty.
		if (TextUtils.isEmpty(ssid)) {
			ToastUtil.show(activity, R.string.kWiFiDisconnect);
		} else {
			WiFiSettings.getInstance().setSsid(ssid);
			WiFiSettings.getInstance().setPassword(password);
			activity.startActivity(new Intent(activity, WiFiPrepareActivity.class));
		}
	}

}
