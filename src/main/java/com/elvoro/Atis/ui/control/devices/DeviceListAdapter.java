/*
 * Adapts a raw list of DeviceInfo objects to rows of the local device list. Each row shows the
 * device name, an icon chosen from channel count and online state, and a summary line built from
 * the registration mode, address fields and channel count. Rows are inflated once and then reused
 * through a DeviceViewHolder kept in the view's tag. The list is held by reference, so changes the
 * caller makes to it show up the next time rows are drawn.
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
import com.elvoro.Atis.entity.DeviceInfo;

import java.util.List;

/*
 * 本地设备列表适配器<br>
 * 
 * **/
public final class DeviceListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Untyped list; every element is cast to DeviceInfo in getDeviceAt, so an element of another
     * type fails with ClassCastException when its row is drawn.
     */
    private List devices;

    public DeviceListAdapter(Context context, List devices) {
        this.context = context;
        this.devices = devices;
    }
       
    /*
     * 获取指定索引位置的设备对象
     * 
     * 
     * @param position
     *            索引位置
     * @return 设备对象
     * 
     * */
    private DeviceInfo getDeviceAt(int position) {
        return (DeviceInfo) this.devices.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public int getCount() {
        return this.devices.size();
    }

    /** {@inheritDoc} */
    @Override
    public Object getItem(int position) {
        return getDeviceAt(position);
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when items are removed.
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // three views are cached in a new holder; otherwise the holder is taken from the tag.
        if (null == convertView) {
            holder = new DeviceViewHolder(
                    this);
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView =
                    inflater.inflate(R.layout.localdevice_listview_item, parent, false);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.devicemanager_device_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.devicemanager_device_name);
            holder.info = (TextView) convertView
                    .findViewById(R.id.devicemanager_device_info);
            convertView.setTag(holder);
        } else {
           holder = (DeviceViewHolder) convertView.getTag();
        }
        DeviceInfo device = getDeviceAt(position);

        //根据设备注册类型填充显示相关内容
        holder.name.setText(device.getName());
        // More than one channel selects the list_equipment icons, and one or zero channels the
        // channel icons; the _dis variant marks an offline device.
        if (device.getChannelList().size() > 1) {
            if (device.isOnline()) {
                holder.icon.setImageResource(R.drawable.list_equipment);
            } else {
                holder.icon.setImageResource(R.drawable.list_equipment_dis);
            }
        } else {
            if (device.isOnline()) {
                holder.icon.setImageResource(R.drawable.list_equipment_channel);
            } else {
                holder.icon.setImageResource(R.drawable.list_equipment_channel_dis);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(device.registerMode.getName()+": ");

        // Example: IP_DOMAIN with address a, port 8000 and 4 channels gives "<mode name>: a:8000,
        // <kChannelNum>:4". IPSERVER puts the address in parentheses after serverAddress, and any
        // other mode shows only the prefix before the channel part.
        switch (device.registerMode) {
        case IPSERVER:
            sb.append(device.serverAddress).append("(").append(device.address).append(")");
            break;
        case DDNS:
            sb.append(device.address);
            break;
        case IP_DOMAIN:
            sb.append(device.address).append(":").append(device.port);
            break;
        default:
            break;
        }
       
        sb.append(", ").append(this.context.getString(R.string.kChannelNum)).append(":")
                .append(device.getChannelList().size());

        holder.info.setText(sb.toString());

        return convertView;
    }
}
