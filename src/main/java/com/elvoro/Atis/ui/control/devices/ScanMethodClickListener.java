/*
 * Handles a tap in the add-device menu. It hides the menu, then compares the tapped title with
 * kManuallyAdd, kSweep and kWifiAdd to open manual entry, the QR scanner or
 * WiFiDeviceSerialActivity. A title matching none of these only hides the menu.
 */
package com.elvoro.Atis.ui.control.devices;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppConfig;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.ui.control.devices.wifi.WiFiDeviceSerialActivity;
import com.elvoro.Atis.ui.control.main.RootActivity;

final class ScanMethodClickListener
implements android.widget.AdapterView.OnItemClickListener
{
 
	   final LocalDeviceListFragment fragment;
	   
	   ScanMethodClickListener(LocalDeviceListFragment localdevicelistfragment)
	   {
	       fragment = localdevicelistfragment;
	   }
	   
	   public final void onItemClick(AdapterView parent, View view, int position, long id)
	   {
	       // The menu is hidden before any action starts.
	       fragment.scanLayout.setVisibility(View.GONE);
	       ScanMethod menu = fragment.scanMethodAdapter.getScanMethod(position);
	       if (menu != null)
	       {
	           if (menu.title.equals(fragment.getActivity().getResources().getString(R.string.kManuallyAdd)))
	           {
	               // Manual add passes a new DeviceInfo through the static
	               // LocalDeviceInfoActivity.device field with action 0. Its registerMode comes
	               // from the device type value in AppConfig, converted by DeviceType.fromValue.
	               DeviceInfo device = new DeviceInfo();
	               DeviceType deviceType = DeviceType.fromValue(AppConfig.getInstance().getDeviceTypeValue());
	               device.registerMode = deviceType;
	               LocalDeviceInfoActivity.device = device;
	               Intent i = new Intent();
	               i.putExtra("device_action_key", 0);
	               i.setClass(fragment.getActivity(), LocalDeviceInfoActivity.class);
	               fragment.startActivity(i);
	           }
	           else if (menu.title.equals(fragment.getActivity().getResources().getString(R.string.kSweep)))
	           {
	               Intent i = new Intent((RootActivity)fragment.getActivity(), CaptureActivity.class);
	               // ScanResultActivity sends the same extra when it reopens the scanner, so both
	               // paths start CaptureActivity with scan_device_info as the code type.
	               i.putExtra("scan_device_qrcode_type", "scan_device_info");
	               fragment.startActivity(i);
	           }
	           else if (menu.title.equals(fragment.getActivity().getResources().getString(R.string.kWifiAdd)))
	           {
	               Intent i = new Intent((RootActivity)fragment.getActivity(), WiFiDeviceSerialActivity.class);
	               fragment.startActivity(i);
	           }
	       }
	   }
	}
