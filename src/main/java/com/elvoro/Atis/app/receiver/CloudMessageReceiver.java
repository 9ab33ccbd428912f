/*
 * Routes incoming app broadcasts. A cloud alarm broadcast is parsed by CloudMessageParser into a
 * CloudAlarmMessage. The message goes to AlarmNotifier when this app's package owns the top
 * running task, and to CloudSessionManager otherwise. An error broadcast, built by
 * CloudMessageParser.buildErrorIntent, shows its code as a toast. Any exception in either path is
 * caught and printed, so a bad broadcast never escapes onReceive.
 */
package com.elvoro.Atis.app.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.app.CloudSessionManager;
import com.elvoro.Atis.app.core.AppContext;
import com.elvoro.Atis.cloudpush.CloudMessageParser;
import com.elvoro.Atis.manager.alarm.AlarmNotifier;
import com.elvoro.Atis.entity.CloudAlarmMessage;
import com.elvoro.Atis.ui.component.ToastUtil;

import java.util.List;

public class CloudMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.elvoro.Atis.app.receiver.CloudMessageReceiver".equals(action)) {

                // A null result means the parser rejected the message, for example an unknown
                // type, missing fields, or a device that is not configured or has push turned off,
                // so nothing is dispatched.
                CloudAlarmMessage alarmMessage = CloudMessageParser.getInstance().parseAlarm(context, intent);
                if (alarmMessage == null) {
                    return;
                }

                boolean bFront = false;

                AppContext appContext = CustomApplication.getInstance().getAppContext();
                ActivityManager am = (ActivityManager) appContext.context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the single top task is requested; an empty list leaves bFront false, so the
                // alarm goes to CloudSessionManager.
                List<RunningTaskInfo> runTaskInfos = am.getRunningTasks(1);

                if (runTaskInfos.size() > 0) {
                    String topActivityName = runTaskInfos.get(0).topActivity.getPackageName().trim();
                    String packageName = appContext.context.getPackageName().trim();
                    if (packageName.equalsIgnoreCase(topActivityName)) {
                        bFront = true;
                    }
                }

                if (bFront) {
                    AlarmNotifier.getInstance().addDevice(alarmMessage);
                } else {
                    CloudSessionManager.getInstance().dispatchAlarm(alarmMessage);
                }
            } else if ("com.elvoro.Atis.cloudmessage.ERROR_INFO".equals(action)) {
                String errorCode = intent.getStringExtra("get_registerid_error");
                // If the extra is absent, toUpperCase throws and the catch below swallows it, so
                // no toast appears.
                if("ACCOUNT_MISSING".equals(errorCode.toUpperCase())){
                    ToastUtil.makeText(context, R.string.kNeedGMailAccount, Toast.LENGTH_SHORT).show();
                }
                else{
                    ToastUtil.makeText(context, errorCode, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
