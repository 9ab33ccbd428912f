/*
 * Binds ScanResult entries to scan_result_item rows: a marquee name, a "type name:host:port" line
 * and a check box whose type reflects the ticked state. It keeps the activity's scanResults list
 * by reference, so toggles made in ScanResultItemClickListener appear after notifyDataSetChanged.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.ui.component.AlwaysMarqueeTextView;
import com.elvoro.Atis.ui.component.ScanRusultCheckBox;

import java.util.List;

/**
 * ScanResultActivity中使用，绑定ScanResult
 * 
 */
public final class ScanResultAdapter extends BaseAdapter
{
    
    public ScanResultAdapter(ScanResultActivity scanresultactivity, List list)
    {
        activity = scanresultactivity;
        scanResults = list;
    }
    
    public final ScanResult getScanResult(int position)
    {
        return (ScanResult)scanResults.get(position);
    }
    
    public final int getCount()
    {
        return scanResults.size();
    }
    
    public final Object getItem(int i)
    {
        return getScanResult(i);
    }
    
    public final long getItemId(int i)
    {
        // Positions double as ids.
        return i;
    }
    
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ScanResultViewHolder viewHolder;
        // Each inflated row keeps its ScanResultViewHolder in the view tag, so recycled rows skip
        // the findViewById lookups.
        if (convertView == null)
        {
            viewHolder = new ScanResultViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.scan_result_item, parent, false);
            viewHolder.checkBox = (ScanRusultCheckBox)convertView.findViewById(R.id.scan_result_state_imageview);
            viewHolder.nameText = (AlwaysMarqueeTextView)convertView.findViewById(R.id.scan_result_listitem_name);
            viewHolder.infoText = (TextView)convertView.findViewById(R.id.scan_result_listitem_dvinfo);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ScanResultViewHolder)convertView.getTag();
        }
        ScanResult scanResult = getScanResult(position);
        viewHolder.nameText.setText(scanResult.getName());
        
        // The text starts empty and is always set, so a recycled row never keeps the previous
        // row's details; types other than 0, 2 and 3 get an empty line.
        String infomation = "";
        switch (scanResult.type)
        {
            // For example, type 0 with host h and port 8000 gives IP_DOMAIN's name followed by
            // ":h:8000".
            case 0:
                infomation = new StringBuilder(String.valueOf(DeviceType.IP_DOMAIN.getName())).append(":").append(scanResult.getHost()).append(":").append(String.valueOf(scanResult.getPort())).toString();
                break;
            case 2:
                infomation = new StringBuilder(String.valueOf(DeviceType.IPSERVER.getName())).append(":").append(scanResult.getHost()).append(":").append(String.valueOf(scanResult.getPort())).toString();
                break;
            case 3:
                infomation = new StringBuilder(String.valueOf(DeviceType.DDNS.getName())).append(":").append(scanResult.getHost()).append(":").append(String.valueOf(scanResult.getPort())).toString();
                break;
        }
        viewHolder.infoText.setText(infomation);
        
        // Checkbox type 0 is used for a ticked entry and 1 for an unticked one, matching the
        // values ScanResultItemClickListener sets directly on the clicked row.
        if (scanResult.isChecked())
        {
            viewHolder.checkBox.setCheckBoxType(0);
        }
        else
        {
            viewHolder.checkBox.setCheckBoxType(1);
        }
        return convertView;
    }
    
    /**
     * 扫描设备列表
     */
    private List scanResults;
    
    private ScanResultActivity activity;
}
