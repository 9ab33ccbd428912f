/*
 * Last step of a batch add, posted through the activity's handler by the final AddDeviceTask: it
 * closes the progress dialog, shows a centered kAddSucceed toast and finishes ScanResultActivity.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.Gravity;
import android.widget.Toast;

import com.elvoro.Atis.R;

final class AddSucceedRunnable
  implements Runnable
{
  final AddDeviceTask task;

  AddSucceedRunnable(AddDeviceTask addDeviceTask)
  {
    task = addDeviceTask;
  }

  public final void run()
  {
	task.activity.progressDialog.dismiss();
    Toast toast = Toast.makeText(task.activity, task.activity.getResources().getString(R.string.kAddSucceed), Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
    task.activity.finish();
	}
}
