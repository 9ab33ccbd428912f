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

    private ServerRegistrar cloudSession = null;
    private AlarmServerNotifier alarmSession = null;
    private DeviceNotifier deviceSession = null;

    private CloudPushManager() {
        cloudSession = new ServerRegistrar();
        alarmSession = new AlarmServerNotifier();
        deviceSession = new DeviceNotifier();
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

        boolean bResult = alarmSession.setAlarmEnabled(deviceInfo, true);
        if (!bResult) {
            return false;
        }

        int iErrorCode;

        bResult = deviceSession.addDevice(deviceInfo);
        if (!bResult) {
            iErrorCode = ErrorReporter.getInstance().getLastError();
            alarmSession.setAlarmEnabled(deviceInfo, false);
            ErrorReporter.getInstance().setLastError(iErrorCode);
            return false;
        }

        bResult = cloudSession.register(pushToken);
        if (!bResult) {
            iErrorCode = ErrorReporter.getInstance().getLastError();
            deviceSession.removeDevice(deviceInfo);
            alarmSession.setAlarmEnabled(deviceInfo, false);
            ErrorReporter.getInstance().setLastError(iErrorCode);
            return false;
        }

        deviceInfo.pushState = 1;

        // 保存推送状态
        DeviceConfigManagerImpl.getInstance().addConfig(deviceInfo, false);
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

        boolean bResult = alarmSession.setAlarmEnabled(deviceInfo, false);
        if (!bResult) {
            return false;
        }

        int iErrorCode;

        bResult = deviceSession.removeDevice(deviceInfo);
        if (!bResult) {
            iErrorCode = ErrorReporter.getInstance().getLastError();
            alarmSession.setAlarmEnabled(deviceInfo, true);
            ErrorReporter.getInstance().setLastError(iErrorCode);
            return false;
        }

        deviceInfo.pushState = 0;
        // 保存推送状态
        DeviceConfigManagerImpl.getInstance().addConfig(deviceInfo, false);
        boolean hasPushEnabled = DeviceConfigManagerImpl.getInstance().hasActiveConfig();
        if (!hasPushEnabled) {
            bResult = cloudSession.logout(pushToken);
            if (!bResult) {
                iErrorCode = ErrorReporter.getInstance().getLastError();
                deviceSession.addDevice(deviceInfo);
                alarmSession.setAlarmEnabled(deviceInfo, true);
                deviceInfo.pushState = 1;
                DeviceConfigManagerImpl.getInstance().addConfig(deviceInfo, false);
                ErrorReporter.getInstance().setLastError(iErrorCode);
                return false;
            }
        }

        return true;
    }

    @Override
    public synchronized void unsubscribeAll() {

        if (!NetworkUtils.isNetworkAvailable()) {

            ErrorReporter.getInstance().setLastError(5600);
            return;
        }

        ArrayList<DeviceInfo> allDevices = DeviceConfigManagerImpl.getInstance().getAllConfigs();
        for (DeviceInfo info : allDevices) {

            if (info.pushState != 1) {
                continue;
            } else {

                alarmSession.setAlarmEnabled(info, false);
            }
        }

    }

    /**
     * Removes the device from the user's list at the DDNS server, as its callers need it when the
     * device's serial changed or the device is deleted.
     */
    @Override
    public synchronized boolean isDeviceRemovable(DeviceInfo deviceInfo) {
        return deviceSession.removeDevice(deviceInfo);
    }

    @Override
    public synchronized boolean registerPushToken(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            ErrorReporter.getInstance().setLastError(5606);
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {

            ErrorReporter.getInstance().setLastError(5600);
            return false;
        }

        boolean bResult = cloudSession.register(appKey);

        return bResult;
    }

    @Override
    public synchronized boolean logoutPushToken(String appKey) {

        if (TextUtils.isEmpty(appKey)) {
            ErrorReporter.getInstance().setLastError(5606);
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            ErrorReporter.getInstance().setLastError(5600);
            return false;
        }

        boolean bResult = cloudSession.logout(appKey);

        return bResult;
    }

    @Override
    public synchronized boolean queryDeviceStatus(String appKey) {
        return deviceSession.sendDeviceRequest(null, 3, appKey);
    }

}
