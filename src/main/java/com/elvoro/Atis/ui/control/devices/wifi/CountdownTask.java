/*
 * Runs the 60-second wait for a Wi-Fi config attempt and settles its outcome. The background loop
 * sleeps a second per step and publishes the elapsed count, which the UI thread shows as seconds
 * left, so an elapsed 1 shows 59. When the loop ends, by timeout or early cancel, onPostExecute
 * stops configuration and, unless the user cancelled, shows the failure frame if no reply filled
 * deviceInfo, or opens the device info page with that reply.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.elvoro.Atis.common.TaskExecutor;
import com.elvoro.Atis.ui.control.devices.LocalDeviceInfoActivity;

final class CountdownTask extends AsyncTask<Void, Integer, Void> {

	private boolean cancelled = false;
	final WiFiConfigActivity activity;
	
	CountdownTask(WiFiConfigActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		for (int i = 0; !cancelled && (i < 60); ) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			publishProgress(++i);
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		int elapsedSeconds = values[0];
		activity.countdownText.setText(String.valueOf(60 - elapsedSeconds));
	}

	@Override
	protected final void onPostExecute(Void result) {
		TaskExecutor.getInstance().execute(new CancelConnectRunnable(activity));
		if (!activity.cancelled) {
			if (null == activity.deviceInfo) {
				activity.connectFailImage.setVisibility(View.VISIBLE);
				activity.connectingImage.setVisibility(View.INVISIBLE);
				
				activity.tryAgainFrame.setVisibility(View.VISIBLE);
				activity.connectFrame.setVisibility(View.INVISIBLE);
			} else {
				LocalDeviceInfoActivity.device = activity.deviceInfo;
				Intent intent = new Intent();
				intent.putExtra("device_action_key", 0);
				intent.putExtra("from_wifi_config_key", true);
				intent.setClass(activity, LocalDeviceInfoActivity.class);
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * Only makes the loop exit within a second; it is not AsyncTask cancellation, so onPostExecute
	 * still runs afterwards.
	 */
	public void cancel() {
		cancelled = true;
	}

}
