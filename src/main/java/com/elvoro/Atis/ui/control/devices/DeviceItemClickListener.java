/*
 * Handles taps on the local device list. While the add menu is showing, a tap only dismisses it.
 * Otherwise the tapped DeviceInfo is handed to LocalDeviceInfoActivity through its static device
 * field, and that screen is started.
 */
package com.elvoro.Atis.ui.control.devices;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvoro.Atis.entity.DeviceInfo;

final class DeviceItemClickListener
implements android.widget.AdapterView.OnItemClickListener
{
 
	   final LocalDeviceListFragment fragment;
	   
	   DeviceItemClickListener(LocalDeviceListFragment localdevicelistfragment)
	   {
	       fragment = localdevicelistfragment;
	   }
	   
	   public final void onItemClick(AdapterView parent, View view, int position, long id)
	   {
	       if (fragment.scanLayout.getVisibility() == View.VISIBLE)
	       {
	           fragment.scanLayout.setVisibility(View.GONE);
	       }
	       else
	       {
	           DeviceInfo device = (DeviceInfo)fragment.devices.get(position);
	           if (device != null)
	           {
	               LocalDeviceInfoActivity.device = device;
	               Intent i = new Intent();
	               // Action value 1 is used for a device already in the list, whereas manual add
	               // in ScanMethodClickListener sends 0 with a fresh DeviceInfo.
	               i.putExtra("device_action_key", 1);
	               i.setClass(fragment.getActivity(), LocalDeviceInfoActivity.class);
	               fragment.startActivity(i);
	           }
	       }
	   }
}
