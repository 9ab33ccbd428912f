/*
 * Subscribes and unsubscribes devices for cloud alarm push by coordinating three helpers.
 * AlarmServerNotifier toggles alarm sending for a device, DeviceNotifier adds or removes it on the
 * server side, and ServerRegistrar registers or logs out the phone's push token. Multi-step calls
 * run in a fixed order, undo earlier steps in reverse when a later one fails, and then persist
 * pushState through DeviceConfigManagerImpl. Failures are reported as codes through ErrorReporter.
 * Every public method is synchronized on the single instance, so these sequences never interleave.
 */
package com.elvoro.Atis.cloudpush;

import android.text.TextUtils;

import com.elvoro.Atis.common.NetworkUtils;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.business.api.CloudPushService;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;

import java.util.ArrayList;

public final class CloudPushManager implements CloudPushService {

    private static CloudPushService instance = null;

    private ServerRegistrar serverRegistrar = null;
    private AlarmServerNotifier alarmServerNotifier = null;
    private DeviceNotifier deviceNotifier = null;

    /**
     * The constructor is private, so the helpers are created once with the singleton and shared by
     * all calls.
     */
    private CloudPushManager() {
        serverRegistrar = new ServerRegistrar();
        alarmServerNotifier = new AlarmServerNotifier();
        deviceNotifier = new DeviceNotifier();
    }

    public static synchronized CloudPushService getInstance() {
        if (instance == null) {
            instance = new CloudPushManager();
        }
        return instance;
    }

    @Override
    public synchronized boolean subscribe(DeviceInfo deviceInfo) {

        if (deviceInfo == null) {
            ErrorReporter.getInstance().setLastError(5606);
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            ErrorReporter.getInstance().setLastError(5600);
            return false;
        }

        final String pushToken = PushTokenProvider.getPushToken();
        if (TextUtils.isEmpty(pushToken)) {
            ErrorReporter.getInstance().setLastError(5400);
            return false;
        }

        // Steps run in this order: enable alarms, add the device, register the token. A failure
        // undoes only the steps that already succeeded.
        boolean bResult = alarmServerNotifier.setAlarmEnabled(deviceInfo, true);
        if (!bResult) {
            return false;
        }

        int iErrorCode;

        bResult = deviceNotifier.addDevice(deviceInfo);
        if (!bResult) {
            // The undo calls may overwrite the last error, so the failing step's code is saved
            // first and restored afterwards, letting callers read the real cause.
            iErrorCode = ErrorReporter.getInstance().getLastError();
            alarmServerNotifier.setAlarmEnabled(deviceInfo, false);
            ErrorReporter.getInstance().setLastError(iErrorCode);
            return false;
        }

        bResult = serverRegistrar.register(pushToken);
        if (!bResult) {
            iErrorCode = ErrorReporter.getInstance().getLastError();
            deviceNotifier.removeDevice(deviceInfo);
            alarmServerNotifier.setAlarmEnabled(deviceInfo, false);
            ErrorReporter.getInstance().setLastError(iErrorCode);
            return false;
        }

        // pushState 1 is set and saved only after all three steps succeed; parseAlarm drops alarms
        // from devices whose pushState is not 1.
        deviceInfo.pushState = 1;

        // 保存推送状态
        DeviceConfigManagerImpl.getInstance().updateConfig(deviceInfo, false);
        return true;
    }

    @Override
    public synchronized boolean unsubscribe(DeviceInfo deviceInfo) {

        if (deviceInfo == null) {
            ErrorReporter.getInstance().setLastError(5606);
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            ErrorReporter.getInstance().setLastError(5600);
            return false;
        }

        final String pushToken = PushTokenProvider.getPushToken();
        if (TextUtils.isEmpty(pushToken)) {
            ErrorReporter.getInstance().setLastError(5400);
            return false;
        }

        boolean bResult = alarmServerNotifier.setAlarmEnabled(deviceInfo, false);
        if (!bResult) {
            return false;
        }

        int iErrorCode;

        bResult = deviceNotifier.removeDevice(deviceInfo);
        if (!bResult) {
            iErrorCode = ErrorReporter.getInstance().getLastError();
            alarmServerNotifier.setAlarmEnabled(deviceInfo, true);
            ErrorReporter.getInstance().setLastError(iErrorCode);
            return false;
        }

        deviceInfo.pushState = 0;
        // 保存推送状态
        DeviceConfigManagerImpl.getInstance().updateConfig(deviceInfo, false);
        // The token is logged out only when hasActiveConfig reports false; the current device's
        // pushState is saved as 0 just before this check.
        boolean hasPushEnabled = DeviceConfigManagerImpl.getInstance().hasActiveConfig();
        if (!hasPushEnabled) {
            bResult = serverRegistrar.logout(pushToken);
            if (!bResult) {
                iErrorCode = ErrorReporter.getInstance().getLastError();
                // A failed logout rolls the whole unsubscribe back, re-adding the device,
                // re-enabling alarms and saving pushState 1, so the device stays subscribed as
                // before.
                deviceNotifier.addDevice(deviceInfo);
                alarmServerNotifier.setAlarmEnabled(deviceInfo, true);
                deviceInfo.pushState = 1;
                DeviceConfigManagerImpl.getInstance().updateConfig(deviceInfo, false);
                ErrorReporter.getInstance().setLastError(iErrorCode);
                return false;
            }
        }

        return true;
    }

    @Override
    public synchronized void unsubscribeAll() {

        // Only alarm sending is switched off, and only for devices with pushState 1. Results are
        // ignored, pushState is left unchanged and the token stays registered.
        if (!NetworkUtils.isNetworkAvailable()) {

            ErrorReporter.getInstance().setLastError(5600);
            return;
        }

        ArrayList<DeviceInfo> allDevices = DeviceConfigManagerImpl.getInstance().getAllConfigs();
        for (DeviceInfo info : allDevices) {

            if (info.pushState != 1) {
                continue;
            } else {

                alarmServerNotifier.setAlarmEnabled(info, false);
            }
        }

    }

    /**
     * Removes the device from the user's list at the DDNS server, as its callers need it when the
     * device's serial changed or the device is deleted.
     */
    @Override
    public synchronized boolean removeDevice(DeviceInfo deviceInfo) {
        return deviceNotifier.removeDevice(deviceInfo);
    }

    @Override
    public synchronized boolean registerPushToken(String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            ErrorReporter.getInstance().setLastError(5606);
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {

            ErrorReporter.getInstance().setLastError(5600);
            return false;
        }

        return serverRegistrar.register(pushToken);
    }

    @Override
    public synchronized boolean logoutPushToken(String pushToken) {

        if (TextUtils.isEmpty(pushToken)) {
            ErrorReporter.getInstance().setLastError(5606);
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            ErrorReporter.getInstance().setLastError(5600);
            return false;
        }

        return serverRegistrar.logout(pushToken);
    }

    @Override
    public synchronized boolean removeAllDevices(String ddnsServer) {
        // Passes a null device, 3 and the given server to DeviceNotifier and returns its result
        // unchanged.
        return deviceNotifier.sendDeviceRequest(null, 3, ddnsServer);
    }

}
