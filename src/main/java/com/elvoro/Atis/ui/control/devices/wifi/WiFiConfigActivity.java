/*
 * Runs one Wi-Fi configuration attempt at a time and shows its progress. startConnecting resets
 * the views, submits ConnectRunnable to the task executor and starts a CountdownTask, while device
 * replies arrive through WiFiConnectCallback and ResultRunnable on the handler. stopConnecting
 * detaches the reply listener and ends the countdown, whose finish step picks failure or the
 * device page from cancelled and deviceInfo.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.common.TaskExecutor;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.device.wifi.ConnectCallback;
import com.elvoro.Atis.device.SadpDeviceManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.ui.control.main.BaseActivity;

/**
 * Device config step 3, configure the information into the device
 * and wait for wifi device to respond.
 *
 */
public class WiFiConfigActivity extends BaseActivity {

	TextView countdownText = null;
	
	private Button retryButton = null;
	ImageView connectingImage = null;
	ImageView connectFailImage = null;
	LinearLayout connectFrame = null;
	LinearLayout tryAgainFrame = null;
	
	private View.OnClickListener cancelListener = null;
	private View.OnClickListener retryListener = null;
	ConnectCallback connectCallback = null;
	/**
	 * Filled only by an accepted reply; null when the countdown ends means the attempt failed.
	 */
	DeviceInfo deviceInfo = null;
	
	private CountdownTask countdownTask = null;
	
	boolean cancelled = false;
	
	/**
	 * Created in onCreate on the main thread, so runnables posted to it touch views there.
	 */
	Handler handler = null;
	
	final void startConnecting()
	{
		connectFailImage.setVisibility(View.INVISIBLE);
		connectingImage.setVisibility(View.VISIBLE);
		
		tryAgainFrame.setVisibility(View.INVISIBLE);
		connectFrame.setVisibility(View.VISIBLE);
		
		countdownText.setText(String.valueOf(60));
		
		((AnimationDrawable)connectingImage.getBackground()).start();
		
		// Stops any earlier attempt before clearing deviceInfo, so the new attempt starts with no
		// listener and no live countdown.
		stopConnecting();
		deviceInfo = null;
		TaskExecutor.getInstance().execute(new ConnectRunnable(this));
		countdownTask = new CountdownTask(this);
		countdownTask.execute(null, null, null);
	}
	
	final void stopConnecting()
	{
		SadpDeviceManager.getInstance().setListener(null);
		// The null check lets this run when no countdown exists, as on the first startConnecting
		// call, and makes a second call only clear the listener again.
		if (null != countdownTask) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.localdevice_wifi_config_activity);

		handler = new Handler();

		centerTitle.setText(R.string.kWifiAddConfig);
		rightButton.setVisibility(View.GONE);

		cancelListener = new CancelClickListener(this);
		retryListener = new RetryClickListener(this);
		connectCallback = new WiFiConnectCallback(this);

		countdownText = (TextView) findViewById(R.id.number_indicator);
		countdownText.setText(String.valueOf(60));
		
		connectingImage = (ImageView) findViewById(R.id.connecting_image);
		connectFailImage = (ImageView) findViewById(R.id.connect_fail_image);
		
		connectFrame = (LinearLayout) findViewById(R.id.connect_frame);
		tryAgainFrame = (LinearLayout) findViewById(R.id.tryagain_frame);
		retryButton = (Button) findViewById(R.id.try_again);
		
		leftButton.setOnClickListener(cancelListener);
		retryButton.setOnClickListener(retryListener);

		// Starts connecting straight away; if the app state check below finishes the activity,
		// onDestroy stops this attempt.
		startConnecting();

		if (!CustomApplication.getInstance().getAppState().initialized) {
			WiFiConfigActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips the stop when cancel or back already did it.
		if (!cancelled)
		{
			cancelled = true;
			stopConnecting();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			cancelled = true;
			stopConnecting();
		}
		// Back is not consumed; the base class still handles it after the attempt is stopped.
		return super.onKeyDown(keyCode, event);
	}

}
