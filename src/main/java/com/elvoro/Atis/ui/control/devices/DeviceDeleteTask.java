/*
 * Deletes one device through DeviceLoginManager.deleteCloudDevice on a background thread, with a
 * progress dialog shown on the owning list fragment meanwhile. On success the device is removed
 * from the fragment's list by id. On failure a toast shows the message for the recorded error
 * code, and the list is left unchanged.
 */
package com.elvoro.Atis.ui.control.devices;

import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.control.common.MessageUtil;

final class   DeviceDeleteTask extends AsyncTask {

	final DeviceItemSelectListener listener;
	
	private final DeviceInfo device;
	
	/**
	 * Stays 0 unless deleteCloudDevice fails.
	 */
	private int errorCode =0;

	DeviceDeleteTask(final DeviceItemSelectListener listener
			,final DeviceInfo device){
		
		this.listener=listener;
		this.device = device;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		boolean result=false;
		
		result = DeviceLoginManager.getInstance().deleteCloudDevice(this.device);
		if(result==false){
			// Read at once on the worker thread, so onPostExecute can later show the matching
			// message.
			this.errorCode = ErrorReporter.getInstance().getLastError();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object resultobj) {
		boolean result=(Boolean)resultobj;

		// The dialog that onPreExecute stored is closed first, whatever the result.
		this.listener.fragment.dialog.dismiss();
		if (result==false) {
			final String msg = ErrorReporter.getInstance()
					.getErrorMessage(this.errorCode);
			ToastUtil.makeText(this.listener.fragment.getActivity(),msg,
					Toast.LENGTH_SHORT).show();
		} else {

			LocalDeviceListFragment.removeDeviceFromList(this.listener.fragment, this.device.getId());
		}
	}

	@Override
	protected void onPreExecute() {
		this.listener.fragment.dialog =
                MessageUtil.showProgressDialog(
                		this.listener.fragment.getActivity());
	}
}
