/*
 * Background startup work run from LoadingActivity: it resets device login, loads DDNS servers,
 * optionally waits for automatic cloud login, and keeps the loading screen up for at least 2
 * seconds. Then, on the UI thread, it routes to the main screen or to country selection, based on
 * whether a country is selected and on CloudConfig.ddnsMode.
 */
package com.elvoro.Atis.ui.control.loading;

import android.content.Intent;
import android.os.AsyncTask;

import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.business.ezviz.EzvizLoginManager;
import com.elvoro.Atis.business.login.LoginStatus;
import com.elvoro.Atis.common.config.CloudConfig;
import com.elvoro.Atis.common.config.DdnsMode;
import com.elvoro.Atis.ui.control.ezviz.EzvizLoginTask;
import com.elvoro.Atis.ui.control.loading.country.SelectCountryActivity;

/**
 * 加载Task
 */
final class LoadingTask extends AsyncTask {
    final LoadingActivity activity;

    LoadingTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        long startTime = System.currentTimeMillis();

        DeviceLoginManager.getInstance();
        if(CloudConfig.ddnsMode == DdnsMode.CUSTOM_DDNS){
            CloudAddressManager.getInstance().setDdnsServer(CloudConfig.ddnsMode.getServerAddress());
        }
        // Device login is stopped before any restart, and it is restarted only after servers load
        // and only if a country is already chosen.
        DeviceLoginManager.getInstance().stop();
        if (CloudConfig.ddnsMode != DdnsMode.NO_DDNS) {
            CloudAddressManager.getInstance().loadServers();
            if (CloudAddressManager.getInstance().hasCountrySelected()) {
                DeviceLoginManager.getInstance().start();
            }
        }

        if(AppPreferences.getInstance().isAutoLogin()){
            // Auto login runs in its own task. This thread then polls every 500 ms until the
            // status is EZVIZ_LOGIN or 10 s have passed since startTime, so the DDNS work above
            // counts against that limit.
            new EzvizLoginTask(activity, AppPreferences.getInstance().getUserName(), AppPreferences.getInstance().getPassword(),"","",AppPreferences.getInstance().getLoginArea()).execute(new Void[]{null, null, null});
            //等待云自动登录
            long currTime = System.currentTimeMillis()-startTime;
            while(LoginStatus.EZVIZ_LOGIN!=EzvizLoginManager.getInstance().getLoginStatus() && currTime < 10*1000L){
                try {
                    // An interrupt is only logged, and the loop keeps polling.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                currTime = System.currentTimeMillis()-startTime;
            }
        }

        // Pads the run to a 2 s minimum: if everything took 700 ms, it sleeps 1300 ms; past 2 s,
        // there is no wait.
        Long now = Long.valueOf(System.currentTimeMillis() - startTime);
        if (now.longValue() < 2000L) {
            try {
                Thread.sleep(2000L - now);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object object) {
        // Runs on the UI thread; a chosen country always leads straight to the main screen.
        if (CloudAddressManager.getInstance().hasCountrySelected()) {
            LoadingRouter.getInstance();
            LoadingRouter.startMainActivity(activity, activity.fromNotification);
        } else {
            switch (CloudConfig.ddnsMode) {
                case HIK_ONLINE_DDNS:
                    // 弹出窗体，让用户选择国家.
                    Intent intent = new Intent();
                    intent.setClass(activity, SelectCountryActivity.class);
                    intent.putExtra("is_from_notification", activity.fromNotification);
                    activity.startActivity(intent);
                    activity.finish();
                    break;

                case NO_DDNS:
                    // 没有DDNS时，直接进入主界面.
                    LoadingRouter.getInstance();
                    LoadingRouter.startMainActivity(activity, activity.fromNotification);
                    break;

                // Any other mode, such as CUSTOM_DDNS, with no country selected throws here.
                default:
                    throw new RuntimeException("选择国家流程不正确");
            }
        }
    }
}
