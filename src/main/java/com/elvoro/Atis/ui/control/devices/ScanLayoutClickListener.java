package com.elvoro.Atis.ui.control.devices;

import android.view.View;

final class ScanLayoutClickListener
    implements android.view.View.OnClickListener
{
    
    final LocalDeviceListFragment fragment;
    
    ScanLayoutClickListener(LocalDeviceListFragment localdevicelistfragment)
    {
        fragment = localdevicelistfragment;
    }
    
    public final void onClick(View paramView)
    {
        // 0 is View.VISIBLE and 8 is View.GONE. A tap only hides the menu.
        if (fragment.scanLayout.getVisibility() == 0)
        {
            fragment.scanLayout.setVisibility(8);
            return;
        }
    }
}
