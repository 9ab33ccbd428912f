/*
 * Checks the ActivateDeviceActivity passwords in a fixed order: strength first, then equality with
 * the confirmation field. Only when both pass does it start an ActivateDeviceTask.
 */
package com.elvoro.Atis.ui.control.devices;

import android.view.View;

import com.hik.mobileutility.MobileUtility;

/**
 *  ActivateDevice密码一致性验证界面“确认”按钮被点击时触发的动作类
 *
 */

final class PasswordCheckClickListener
  implements android.view.View.OnClickListener
{

  final ActivateDeviceActivity activity;

  PasswordCheckClickListener(ActivateDeviceActivity activateDeviceActivity)
  {
    activity = activateDeviceActivity;
  }
  public final void onClick(View v)
  {
    // preparePassword must run first, since the checks below read activity.password.
    ActivateDeviceActivity.preparePassword(activity);
    int level = MobileUtility.getInstance().checkPasswordLevel(activity.password, "admin");  //检查密码强度
    if(level <= 0)
    {
      // A level of zero or below counts as too weak; the tip shown depends on that level, and no
      // further check runs.
      ActivateDeviceActivity.showPasswordLevelTip(activity, level);
    }
    else if(!activity.password.equals(activity.confirmPasswordEdit.getText().toString()))
    {
      // The mismatch message is only checked once the strength check has passed.
      activity.passwordMismatchView.setVisibility(View.VISIBLE);
    }
    else
    {
      (new ActivateDeviceTask(activity)).execute(null, null, null);
    }
  }
}
