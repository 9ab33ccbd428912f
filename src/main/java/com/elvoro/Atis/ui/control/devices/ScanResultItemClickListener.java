/*
 * Toggles the ticked state of a tapped scan result and updates that row's check box at once. It
 * then recounts every ticked entry to refresh the "(n)" label in ScanResultActivity and asks the
 * adapter to rebind.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.View;
import android.widget.AdapterView;

import com.elvoro.Atis.ui.component.ScanRusultCheckBox;

import java.util.Iterator;

final class ScanResultItemClickListener
implements android.widget.AdapterView.OnItemClickListener
{
 
	   final ScanResultActivity activity;
	   
	   ScanResultItemClickListener(ScanResultActivity scanresultactivity)
	   {
	       activity = scanresultactivity;
	   }
	   
	   public final void onItemClick(AdapterView parent, View view, int position, long id)
	   {
	       ScanResult scanResult;
	       
	       int checkedCount = 0;
	       scanResult = activity.adapter.getScanResult(position);
	       if (scanResult != null)
	       {
	           ScanRusultCheckBox checkBox = (ScanRusultCheckBox)view.findViewById(com.elvoro.Atis.R.id.scan_result_state_imageview);
	           if (scanResult.isChecked())
	           {
	               // 当前状态为选中，则取消选中
	               scanResult.setChecked(false);
	               checkBox.setCheckBoxType(1);
	           }
	           else
	           {
	               // 当前状态为未选中，则进行选中操作
	               scanResult.setChecked(true);
	               checkBox.setCheckBoxType(0);
	           }
	           // The count is rebuilt from the full list on each tap rather than adjusted, so it
	           // cannot drift; for example, ticking a third item among five, with two already
	           // ticked, shows "(3)".
	           for (Iterator it = activity.scanResults.iterator(); it.hasNext();)
	           {
	               ScanResult item = (ScanResult)it.next();
	               if (item.checked)
	               {
	                   checkedCount++;
	               }
	           }
	           activity.selectedCountView.setText((new StringBuilder("(")).append(String.valueOf(checkedCount)).append(")").toString());
	           activity.adapter.notifyDataSetChanged();
	       }
	   }
}
