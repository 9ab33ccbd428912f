/*
 * Deletes a device chosen in LocalDeviceListFragment after looking it up by id in the device
 * configuration.
 */
package com.elvoro.Atis.ui.control.devices;

import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.common.DeviceManager;

/*
 * 删除本地设备，云设备通过异步任务删除
 *       
 * **/
final class DeviceItemSelectListener implements DeviceManager {

    final LocalDeviceListFragment fragment;

    DeviceItemSelectListener(LocalDeviceListFragment localDeviceListFragment) {
        this.fragment = localDeviceListFragment;
    }

    /** {@inheritDoc} */
    @Override
    public void deleteDevice(long id) {
        DeviceInfo device =
                DeviceConfigManagerImpl.getInstance().getConfigById(id);

        // A device of kind 1 goes through DeviceDeleteTask, which removes the row only after
        // deleteCloudDevice succeeds. Any other kind is dropped from the configuration and the
        // list at once, with no background call.
        if (1 == device.kind) {
        	new DeviceDeleteTask(this,device).execute(null,null,null);
        } else {
            DeviceConfigManagerImpl.getInstance().removeConfig(id);
            LocalDeviceListFragment.removeDeviceFromList(this.fragment, id);
        }
    }
}
