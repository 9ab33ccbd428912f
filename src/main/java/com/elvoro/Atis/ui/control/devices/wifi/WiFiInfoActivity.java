/*
 * Collects the Wi-Fi network name and password the device should join. Each resume clears the name
 * and, when the phone is on Wi-Fi, refills it with the current network's SSID. InfoTextWatcher
 * keeps Next enabled only while a name is present, and InfoNextListener saves both values to
 * WiFiSettings.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.wifi.configuration.BaseUtil;
import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.control.main.BaseActivity;

/**
 * Device config step 2, user can input a wifi name and security
 * password manually
 *
 */
public class WiFiInfoActivity extends BaseActivity {

	Button nextButton = null;
	EditText wifiNameEdit = null;
	EditText wifiPasswordEdit = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.localdevice_wifi_wifiinfo_activity);

		rightButton.setVisibility(View.GONE);
		centerTitle.setText(R.string.kWiFiInfo);

		nextButton = (Button) findViewById(R.id.next_button);
		// Disabled until the watcher sees a name; onResume's setText calls then decide its state.
		nextButton.setEnabled(false);

		wifiNameEdit = (EditText) findViewById(R.id.wifi_name_edittext);
		wifiPasswordEdit = (EditText) findViewById(R.id.wifi_password_edittext);

		leftButton.setOnClickListener(new InfoBackListener(this));
		wifiNameEdit.addTextChangedListener(new InfoTextWatcher(this));
		nextButton.setOnClickListener(new InfoNextListener(this));

		if (!CustomApplication.getInstance().getAppState().initialized) {
			WiFiInfoActivity.this.finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Cleared first so a failed check below leaves the name empty and Next disabled.
		wifiNameEdit.setText("");
		
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		if (!wifiManager.isWifiEnabled()) {
			ToastUtil.show(this, R.string.kWiFiDisconnect);
		} else {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (null == wifiInfo) {
				ToastUtil.show(this, R.string.kWiFiDisconnect);
			} else {
				// An empty BSSID or an IP address of 0 is treated as not connected.
				if (TextUtils.isEmpty(wifiInfo.getBSSID()) || (0 == wifiInfo.getIpAddress())) {
					ToastUtil.show(this, R.string.kWiFiDisconnect);
				} else {
					// diagnostic text, not used further
					String message = "CustomLog " + "SSID: " + wifiInfo.getSSID() + " addr: " + wifiInfo.getIpAddress()
							+ " BSSID: " + wifiInfo.getBSSID() + " SSID 2: " + BaseUtil.getWifiSSID(this);
					
					// Strips one pair of surrounding quotes: "Home" in quotes becomes Home, while
					// an unquoted name stays as it is.
					String ssid = wifiInfo.getSSID().replaceAll("^\"(.*)\"$", "$1");
					wifiNameEdit.setText(ssid);
				}
			}
		}
	}

}
