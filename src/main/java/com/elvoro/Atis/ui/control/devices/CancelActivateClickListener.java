/*
 * Sets RESULT_CANCELED before calling finish, because the result has to be in place before the
 * activity closes for the screen that started it to receive it.
 */
package com.elvoro.Atis.ui.control.devices;

import android.app.Activity;
import android.view.View;

/**
 * 点击后以取消结果关闭激活界面
 *
 */
final class CancelActivateClickListener
  implements View.OnClickListener
{
  final ActivateDeviceActivity activity;

  CancelActivateClickListener(ActivateDeviceActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
	activity.setResult(Activity.RESULT_CANCELED);
	activity.finish();
  }
}
