/*
 * Runs on a TaskExecutor thread for one device added from ScanResultActivity. It first tries a
 * login through DeviceLoginManager. It then counts down the activity's pendingTaskCount while
 * holding the shared lock. The task that finds the count at one posts AddSucceedRunnable to the
 * activity's handler.
 */
package com.elvoro.Atis.ui.control.devices;

import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;

public final class AddDeviceTask
    implements Runnable
{
    
    final ScanResultActivity activity;
    
    public boolean added;
    
    public DeviceInfo device;
    
    public AddDeviceTask(ScanResultActivity scanResultActivity, DeviceInfo deviceInfo)
    {
        activity = scanResultActivity;
        added = false;
        device = deviceInfo;
    }
    
    public final void run()
    {
        if (DeviceLoginManager.getInstance().loginDevice(device))
        {
            DeviceLoginManager.getInstance().releaseLogin(device);
            added = true;
        }
        // With 3 tasks the count goes 3, 2, 1, and the third task sees 1, leaves it as it is and
        // posts the success step, whether or not its own login succeeded.
        synchronized (activity.lock)
        {
            if (activity.pendingTaskCount > 1)
            {
                activity.pendingTaskCount = activity.pendingTaskCount - 1;
            }
            else
            {
                activity.handler.post(new AddSucceedRunnable(this));
            }
        }
        System.out.println((new StringBuilder(String.valueOf(device.getName()))).append(" executed OK!").toString());
    }
}
