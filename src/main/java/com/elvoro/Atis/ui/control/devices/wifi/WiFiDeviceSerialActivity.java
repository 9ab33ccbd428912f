/*
 * First step of device setup: the user types or scans a serial number. Next stays disabled until
 * the field has text, then SerialNextListener validates it and stores it in WiFiSettings before
 * opening the Wi-Fi info step.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.ui.control.main.BaseActivity;

/**
 * Device config step 1, user can input a serial number manually or
 * click the scan button to scan a QR code of the device to
 * automatically input the serial number.
 *
 */
public class WiFiDeviceSerialActivity extends BaseActivity {

	EditText serialEdit = null;
	Button nextButton = null;
	String serialNumber = null;

	private Button scanButton = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any non-null returned intent fills the field, whatever the request or result code, and
		// the setText also triggers the text watcher.
		if (null != intent) {
			serialEdit.setText(intent.getStringExtra("two_dimension_code_key"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.localdevice_wifi_deviceserial_activity);

		centerTitle.setText(R.string.kSerialNumber);
		rightButton.setVisibility(View.GONE);

		serialEdit = (EditText) findViewById(R.id.device_serail_edittext);

		nextButton = (Button) findViewById(R.id.next_button);
		// Starts disabled because the field starts empty; SerialTextWatcher turns it on.
		nextButton.setEnabled(false);

		scanButton = (Button) findViewById(R.id.goto_scan_button);

		leftButton.setOnClickListener(new SerialBackListener(this));
		serialEdit.addTextChangedListener(new SerialTextWatcher(this));
		nextButton.setOnClickListener(new SerialNextListener(this));
		scanButton.setOnClickListener(new SerialScanListener(this));

		// Finishes at once when the app state isn't initialized, after the listeners are set.
		if (!CustomApplication.getInstance().getAppState().initialized) {
			WiFiDeviceSerialActivity.this.finish();
		}
	}

}
