/*
 * Binds the list of ScanMethod rows to scan_method_item views, reusing each inflated view through
 * a ScanMethodViewHolder kept in its tag. A row's icon is chosen by matching its title against the
 * localized kManuallyAdd, kSweep and kWifiAdd strings. The divider is hidden under the last row.
 */
package com.elvoro.Atis.ui.control.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Atis.R;

import java.util.List;

/**
 * 主页面 设备界面隐藏的菜单 LocalDeviceListFragment中使用
 */
public final class ScanMethodAdapter
    extends BaseAdapter
{
    public ScanMethodAdapter(Context context, List list)
    {
        this.context = context;
        // The list is kept by reference, so the fragment and this adapter see the same items.
        scanMethods = list;
    }
    
    public final ScanMethod getScanMethod(int i)
    {
        return (ScanMethod)scanMethods.get(i);
    }
    
    public final int getCount()
    {
        return scanMethods.size();
    }
    
    public final Object getItem(int i)
    {
        return getScanMethod(i);
    }
    
    public final long getItemId(int i)
    {
        // Ids are just positions; rows are not tracked across changes.
        return i;
    }
    
    public final View getView(int index, View convertView, ViewGroup viewgroup)
    {
        ScanMethodViewHolder viewHolder;
        // Views are inflated only when the list has none to recycle; otherwise the holder stored
        // in the tag saves the findViewById lookups.
        if (convertView == null)
        {
            viewHolder = new ScanMethodViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.scan_method_item, viewgroup, false);
            viewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_scan_selector);
            viewHolder.labelText = (TextView)convertView.findViewById(R.id.tv_scan_selector);
            viewHolder.divider = (ImageView)convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ScanMethodViewHolder)convertView.getTag();
        }
        ScanMethod scanMethod = getScanMethod(index);
        viewHolder.labelText.setText(scanMethod.title);
        // A title matching none of the three strings leaves the icon untouched, so a recycled view
        // keeps the icon it last showed.
        if (scanMethod.title.equals(context.getResources().getString(R.string.kManuallyAdd)))
        {
            viewHolder.iconView.setImageResource(R.drawable.add_manual_icon);
        }
        else if (scanMethod.title.equals(context.getResources().getString(R.string.kSweep)))
        {
            viewHolder.iconView.setImageResource(R.drawable.add_scan_icon);
        }
        else if (scanMethod.title.equals(context.getResources().getString(R.string.kWifiAdd)))
        {
            viewHolder.iconView.setImageResource(R.drawable.add_wifi_icon);
        }
        // With three items, index 2 hides its divider and indexes 0 and 1 show it; both branches
        // set visibility because views are recycled.
        if (scanMethods.size() - 1 == index)
        {
            viewHolder.divider.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    private List scanMethods;
    
    private Context context;
}
