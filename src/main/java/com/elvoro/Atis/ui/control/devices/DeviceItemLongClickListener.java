/*
 * Handles long presses on the local device list by asking for delete confirmation; confirming
 * hands the device id and the fragment's DeviceManager to DeleteConfirmListener. Unlike a short
 * tap, a long press goes on to the dialog even if the add menu was open.
 */
package com.elvoro.Atis.ui.control.devices;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.ui.control.common.DeleteConfirmListener;
import com.elvoro.Atis.ui.control.common.DeviceManager;

final class DeviceItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{
    
    final LocalDeviceListFragment fragment;
    
    DeviceItemLongClickListener(LocalDeviceListFragment localdevicelistfragment)
    {
        fragment = localdevicelistfragment;
    }
    
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        // Any long press closes the add menu first.
        fragment.scanLayout.setVisibility(View.GONE);
        DeviceInfo device = (DeviceInfo)fragment.devices.get(position);
        if (device != null)
        {
            DeviceManager presenter = fragment.presenter;
            Context context = fragment.getRootActivity();
            device.getName();
            // Only the id is captured for the delete listener, so the dialog does not hold the
            // DeviceInfo itself.
            long ownId = device.getId();
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setTitle(com.elvoro.Atis.R.string.kPrompt);
            builder.setMessage((new StringBuilder(String.valueOf(context.getResources()
                .getString(com.elvoro.Atis.R.string.kConformDelete)))).append("?").toString());
            builder.setPositiveButton(com.elvoro.Atis.R.string.kConfirm, new DeleteConfirmListener(presenter, ownId));
            builder.setNegativeButton(com.elvoro.Atis.R.string.kCancel, new NoopDialogClickListener());
            builder.create().show();
        }
        // Returning true consumes the long press, so the list does not also deliver a click to
        // DeviceItemClickListener for the same touch.
        return true;
    }
}
