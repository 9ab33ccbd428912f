/*
 * Shows the preparation page between entering Wi-Fi details and configuring; it only wires its
 * back and next buttons, and next opens the config screen where connecting begins.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.ui.control.main.BaseActivity;

/**
 * Device config prepare page.
 *
 */
public class WiFiPrepareActivity extends BaseActivity {

	private Button nextButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.localdevice_wifi_prepare_activity);

		centerTitle.setText(R.string.kPrepare);
		rightButton.setVisibility(View.GONE);

		nextButton = (Button) findViewById(R.id.next_button);

		leftButton.setOnClickListener(new PrepareBackListener(this));
		nextButton.setOnClickListener(new PrepareNextListener(this));

		// An uninitialized app state closes the page right after setup, before the user can press
		// anything.
		if (!CustomApplication.getInstance().getAppState().initialized) {
			WiFiPrepareActivity.this.finish();
		}
	}

}
