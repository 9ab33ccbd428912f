/*
 * Guards the add-device button: it counts the configured devices, then either warns that the limit
 * is reached or starts the add flow in the list fragment.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.View;

import com.elvoro.Atis.R;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.common.MessageUtil;

final class  AddDeviceClickListener implements View.OnClickListener {

	final LocalDeviceListFragment fragment;

	AddDeviceClickListener(LocalDeviceListFragment localDeviceListFragment){
		this.fragment = localDeviceListFragment;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		int devCount = DeviceConfigManagerImpl.getInstance().getCount();
		// With 256 or more devices the add screen is never opened; a count of 255 still passes.
		if (devCount >= 256) {
			final String alertMsg = this.fragment.getString(R.string.kDeviceCountLimit);
		    MessageUtil.showMessage(this.fragment.getRootActivity(),
					alertMsg);
		} else {
			LocalDeviceListFragment.startAddDevice(this.fragment);
		}
	}	
}
