/*
 * Caches the icon, name and info views of one list row; DeviceListAdapter.getView stores it as the
 * row's tag.
 */
package com.elvoro.Atis.ui.control.devices;

import android.widget.ImageView;
import android.widget.TextView;

final class DeviceViewHolder {
    final DeviceListAdapter adapter;

    ImageView icon;

    TextView info;

    TextView name;

    DeviceViewHolder(DeviceListAdapter deviceListAdapter) {
        this.adapter = deviceListAdapter;
    }
}
