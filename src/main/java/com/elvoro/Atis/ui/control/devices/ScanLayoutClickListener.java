/*
 * Click handler on the local device screen's root layout, wired in LocalDeviceListFragment; when
 * the add menu is already hidden, a tap does nothing.
 */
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
    
    public final void onClick(View v)
    {
        // A tap only hides the menu.
        if (fragment.scanLayout.getVisibility() == View.VISIBLE)
        {
            fragment.scanLayout.setVisibility(View.GONE);
            return;
        }
    }
}
