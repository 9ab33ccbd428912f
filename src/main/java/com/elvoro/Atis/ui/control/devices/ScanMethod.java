/*
 * One row of the add-device menu: its display title, which also selects the row's action, and an
 * icon resource.
 */
package com.elvoro.Atis.ui.control.devices;

public final class ScanMethod
{
    final LocalDeviceListFragment fragment;
    
    String title;
    
    int iconRes;
    
    public ScanMethod(LocalDeviceListFragment localdevicelistfragment)
    {
        fragment = localdevicelistfragment;
    }
}
