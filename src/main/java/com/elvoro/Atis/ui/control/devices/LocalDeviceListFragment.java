/*
 * Shows the locally stored devices in a list, plus a drop-down add menu built from the scan_list
 * string array. The devices list is shared by reference with DeviceListAdapter, so changes to it
 * appear after notifyDataSetChanged. onStart refills it from DeviceConfigManagerImpl each time the
 * fragment starts. Listeners in this package read scanLayout, devices, scanMethodAdapter and
 * presenter directly, and the static helpers remove a device by id or open the menu.
 */
package com.elvoro.Atis.ui.control.devices;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.common.DeviceManager;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地设备管理
 * 
 */
public class LocalDeviceListFragment extends BaseFragment
{
    private ListView deviceListView;
    
    /**
     * 添加设备
     */
    private ImageView rightButton;
    
    private FrameLayout deviceLayout;
    
    private ListView scanListView;
    
    /**
     * 扫描手动输入下拉列表
     */
    LinearLayout scanLayout;
    
    /**
     * 本地设备列表Adapter
     */
    DeviceListAdapter deviceAdapter;
    
    /**
     * 本地设备列表数据
     */
    List devices = new ArrayList();
    
    /**
     * 添加设备下拉菜单适配器
     */
    ScanMethodAdapter scanMethodAdapter;
    
    /**扫描手动输入项
     */
    private List scanMethods = new ArrayList();
    
    /**设备操作
     */
    DeviceManager presenter;
    
    Dialog dialog;
    
    /**
     * 从列表中移除指定ID的设备
     */
    static void removeDeviceFromList(LocalDeviceListFragment fragment, long id)
    {
        // Only the first device with a matching id is removed. The break is required because
        // removing from the list while the for-each iterator goes on would throw
        // ConcurrentModificationException. With no match the list is unchanged, but the adapter is
        // still notified.
        for (DeviceInfo device : (List<DeviceInfo>)fragment.devices)
        {
            if (device.getId() == id)
            {
                fragment.devices.remove(device);
                break;
            }
        }
        fragment.deviceAdapter.notifyDataSetChanged();
    }

    /**
     * 打开添加设备下拉菜单
     */
    static void startAddDevice(LocalDeviceListFragment fragment)
    {
        fragment.scanLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (null != data)
        {
            String twoDimensionCodeInfo = data.getStringExtra("two_dimension_code_key");
            
            if (!TextUtils.isEmpty(twoDimensionCodeInfo))
            {
            }
        }
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // DeviceItemLongClickListener reads presenter when a long press happens, so it is created
        // here, once per fragment instance, before any list is shown.
        presenter = new DeviceItemSelectListener(this);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        currentPage = LOCAL_DEVICE;
        View v = inflater.inflate(R.layout.local_devices_fragment, container, false);
        this.deviceLayout = ((FrameLayout)v.findViewById(R.id.local_device_layout));
        this.rightButton = ((ImageView)v.findViewById(R.id.device_right_button));
        this.deviceListView = ((ListView)v.findViewById(R.id.local_device_listview));
        // The adapter wraps the same devices list object, so the clear and addAll in onStart show
        // up without a new adapter.
        deviceAdapter = new DeviceListAdapter((RootActivity)getActivity(), devices);
        this.deviceListView.setAdapter(deviceAdapter);
        this.scanLayout = ((LinearLayout)v.findViewById(R.id.ll_scan));
        this.scanListView = ((ListView)v.findViewById(R.id.lv_scanlist));
        // onCreateView can run again on the same fragment instance when its view is recreated, so
        // the menu items are cleared first to avoid duplicates.
        scanMethods.clear();
        // One ScanMethod is made per entry of the scan_list array, in array order. The titles are
        // later compared with kManuallyAdd, kSweep and kWifiAdd to decide both the icon and the
        // action, so the entries must match those strings exactly.
        String[] titles = getActivity().getResources().getStringArray(R.array.scan_list);
        int count = titles.length;
        for (int i = 0; i < count; i++)
        {
            String title = titles[i];
            ScanMethod scanMethod = new ScanMethod(this);
            scanMethod.title = title;
            if (scanMethod.title.equals(getActivity().getResources().getString(R.string.kManuallyAdd)))
            {
                scanMethod.iconRes = R.drawable.fullscreen_ptz_aperture;
            }
            else
            {
                scanMethod.title.equals(getActivity().getResources().getString(R.string.kSweep));
                scanMethod.iconRes = R.drawable.fullscreen_ptz_focus;
            }
            scanMethods.add(scanMethod);
        }
        scanMethodAdapter = new ScanMethodAdapter((RootActivity)getActivity(), scanMethods);
        this.scanListView.setAdapter(scanMethodAdapter);
        // Short and long clicks on the device list and clicks on the menu all read this fragment's
        // fields, so these listeners are attached only after every view and adapter above is set.
        this.rightButton.setOnClickListener(new AddDeviceClickListener(this));
        this.deviceLayout.setOnClickListener(new ScanLayoutClickListener(this));
        this.deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
        this.scanListView.setOnItemClickListener(new ScanMethodClickListener(this));
        this.deviceListView.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
        return v;
    }
    
    public void onStart()
    {
        super.onStart();
        // The list is rebuilt from getAllConfigs on every start rather than patched, so it
        // reflects whatever DeviceConfigManagerImpl returns at that moment.
        devices.clear();
        List<DeviceInfo> deviceList = DeviceConfigManagerImpl.getInstance().getAllConfigs();
        devices.addAll(deviceList);
        deviceAdapter.notifyDataSetChanged();
    }
    
    @Override
    public final void refresh()
    {
    }
}
