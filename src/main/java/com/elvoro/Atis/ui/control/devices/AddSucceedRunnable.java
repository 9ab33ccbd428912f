package com.elvoro.Atis.ui.control.devices;

import android.widget.Toast;

import com.elvoro.Atis.R;

final class AddSucceedRunnable
  implements Runnable
{
  final AddDeviceTask task;

  AddSucceedRunnable(AddDeviceTask AddDeviceTask)
  {
    task = AddDeviceTask;
  }

  public final void run()
  {
	// Runs once, after the last AddDeviceTask has finished.
	task.activity.progressDialog.dismiss();
    Toast toast = Toast.makeText(task.activity, task.activity.getResources().getString(R.string.kAddSucceed), 0);
    // 17 is Gravity.CENTER, and duration 0 is Toast.LENGTH_SHORT.
    toast.setGravity(17, 0, 0);
    toast.show();
    task.activity.finish();
	}
}
