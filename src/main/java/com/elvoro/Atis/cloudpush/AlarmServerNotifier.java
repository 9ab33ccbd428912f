/*
 * Points a device's PSIA HTTP notification target at the cloud alarm server, or clears that
 * target. setAlarmEnabled first checks that the cloud server addresses are loaded and that the
 * device can be reached. It then sends a Basic-auth PUT to the device's httpHost/1 resource, with
 * an XML body that names the alarm server by IP address or by hostname. HttpRequester carries out
 * the exchange, and the status code it returns decides both the result and which error code is
 * written to ErrorReporter.
 */
package com.elvoro.Atis.cloudpush;

import android.text.TextUtils;

import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.util.AddressUtils;
import com.elvoro.Atis.util.codec.Base64Encoder;
import com.elvoro.Atis.common.error.ErrorReporter;

/**
 * 告警服务器信息通知类
 * 
 */
final class AlarmServerNotifier {

    /**
     * 设备更新告警服务器地址
     * 
     * @param device
     *            设备信息项
     * @param isUpdate
     *            是更新还是清空<br>
     *            true：更新服务器路径<br>
     *            false：清空服务器路径
     * @return 操作是否成功
     */
    static boolean setAlarmEnabled(DeviceInfo device, boolean isUpdate) {
        // 未开启推送功能，直接返回失败
        if (!CloudAddressManager.getInstance().ensureServersLoaded()) {
            // Nothing is sent to the device if the servers are not loaded, so the alarm server
            // address is never read in that case.
            return false;
        }

        // 设备不满足条件且没有IP地址，直接返回失败
        if (!DeviceLoginManager.getInstance().isLoggedIn(device) && TextUtils.isEmpty(device.address)) {
            // A device passes if it is logged in or has a non-empty address; only when both checks
            // fail does it return early.
            return false;
        }

        String url = String.format("http://%1$s:%2$d/PSIA/Custom/Event/notification/httpHost/1", device.address, device.port);

        String userName = device.getUserName();
        String userPwd = device.getPassword();
        // The credentials are joined as "user:password", turned into bytes with the platform
        // default charset, and Base64-encoded into a standard HTTP Basic value.
        String header = String.format("Basic %s", new Base64Encoder().encode(String.format("%s:%s", userName, userPwd).getBytes()));
        String[][] headers = {
            { "Content-type", "text/xml; charset=utf-8" },
            { "Authorization", header }
        };

        int alarmPort = 7200;
        String ipAddress = CloudAddressManager.getInstance().getAlarmServer();
        // Clearing does not delete the notification entry; it overwrites it with an empty address
        // and port 0 using the same XML shape.
        if (!isUpdate) {
            alarmPort = 0;
            ipAddress = "";
        }

        // This fixed value of 30 goes into the vendor extension element of both bodies.
        int intervalBetweenEvents = 30;
        String body = "";
        // 是ip地址
        if (AddressUtils.isIpAddress(ipAddress)) {
            // The two bodies differ only in addressingFormatType and in whether the target is
            // placed in ipAddress or in hostName.
            body = String.format(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                        + "<HttpHostNotification version=\"1.0\" xmlns=\"urn:psialliance-org\">"
                        + "<id>1</id>" + "<url>/</url>" + "<protocolType>HTTP</protocolType>"
                        + "<parameterFormatType>XML</parameterFormatType>"
                        + "<addressingFormatType>ipaddress</addressingFormatType>"
                        + "<ipAddress>%1$s</ipAddress><portNo>%2$d</portNo>" + "<userName></userName>"
                        + "<httpAuthenticationMethod>none</httpAuthenticationMethod>"
                        + "<Extensions xmlns=\"urn:selfextension:psiaext-ver10-xsd\">"
                        + "<intervalBetweenEvents>%3$d</intervalBetweenEvents>" +
                        "</Extensions></HttpHostNotification>", ipAddress,
                    alarmPort, intervalBetweenEvents);
        }
        else {
            // 是域名
            body = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<HttpHostNotification version=\"1.0\" xmlns=\"urn:psialliance-org\">"
                + "<id>1</id>" + "<url>/</url>"
                + "<protocolType>HTTP</protocolType>" + "<parameterFormatType>XML</parameterFormatType>"
                + "<addressingFormatType>hostname</addressingFormatType>"
                + "<hostName>%1$s</hostName><portNo>%2$d</portNo>" + "<userName></userName>"
                + "<httpAuthenticationMethod>none</httpAuthenticationMethod>"
                + "<Extensions xmlns=\"urn:selfextension:psiaext-ver10-xsd\">"
                + "<intervalBetweenEvents>%3$d</intervalBetweenEvents>"
                + "</Extensions></HttpHostNotification>", ipAddress, alarmPort, intervalBetweenEvents);
        }

        // PUT replaces notification host id 1. If no status line could be read, responseCode stays
        // at HttpResponse's default of -1.
        HttpResponse response = HttpRequester.sendHttpRequest(url, "PUT", headers, body);
        int responseCode = response.responseCode;
        String operation = isUpdate ? "设置报警服务器地址" : "清除报警服务器地址";
        String logMessage =new StringBuilder("4500_CLOUD_MESSAGE  向设备").append(operation).append(" (").append(ipAddress)
            .append(")  返回值：").append(responseCode).append(" (“200-300”表示成功)").toString();

        // Any 2xx status counts as success; for example, 204 returns true.
        if (responseCode >= 200 && responseCode < 300) {
            return true;
        } 
        else if (responseCode == -1) {
            // A code of -1 means the exchange never produced a status (a connection or I/O
            // exception), and it records error 7.
            ErrorReporter.getInstance().setLastError(7);
            return false;
        }
        else {
            // Any other status, such as 401 or 500, records error 23.
            ErrorReporter.getInstance().setLastError(23);
            return false;
        }


    }
}
