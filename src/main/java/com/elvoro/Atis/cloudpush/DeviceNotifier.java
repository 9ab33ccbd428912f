/*
 * Adds or removes a device serial for the current app user on the DDNS server. addDevice and
 * removeDevice look up the DDNS address and pass the work to sendDeviceRequest. That method
 * derives a token and hashed password from the stored user name and the product code, POSTs an XML
 * request through HttpRequester, and reads the <ret> value from the reply. Every failure path goes
 * through reportStatus, which turns the operation type into an error code in ErrorReporter.
 */
package com.elvoro.Atis.cloudpush;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.util.StringUtils;
import com.elvoro.Atis.common.error.ErrorReporter;

/**
 * 云推送底层接口 设备信息通知类
 * 
 */
final class DeviceNotifier {

    /**
     * Add records 5405, and both remove types record 5406; any other type records nothing.
     */
    private static void reportStatus(int operationType) {
        switch (operationType) {
        case OPERATION_ADD_DEVICE:
            ErrorReporter.getInstance().setLastError(5405);
            break;
        // With no break here, control falls into the remove-all case, so a single removal records
        // the same code.
        case OPERATION_REMOVE_DEVICE:

        case OPERATION_REMOVE_ALL_DEVICE:
            ErrorReporter.getInstance().setLastError(5406);
            break;

        default:
            break;
        }
    }

    // 操作类型：新增设备
    private static final int OPERATION_ADD_DEVICE = 1;
    // 操作类型：删除设备
    private static final int OPERATION_REMOVE_DEVICE = 2;
    // 操作类型：清空所有设备
    private static final int OPERATION_REMOVE_ALL_DEVICE = 3;

    /**
     * 增加设备<br>
     * 该方法为阻塞方法
     * 
     * @param device 设备信息
     * @return 操作是否成功
     */
    public static boolean addDevice(DeviceInfo device) {
        // The DDNS address is read again on every call, so the current value from
        // CloudAddressManager is always the one used.
        String ddnsServer = CloudAddressManager.getInstance().getDdnsServer();
        return sendDeviceRequest(device, OPERATION_ADD_DEVICE, ddnsServer);
    }

    /**
     * 向DDNS服务器发出设备通知请求
     * 
     * @param device 设备信息
     * @param operationType 操作的类型<br>
     *            1 - {@link DeviceNotifier#OPERATION_ADD_DEVICE}<br>
     *            2 - {@link DeviceNotifier#OPERATION_REMOVE_DEVICE}<br>
     *            3 - {@link DeviceNotifier#OPERATION_REMOVE_ALL_DEVICE}
     * @param serverUrl DDNS服务器地址
     * @return 操作是否成功
     */
    static boolean sendDeviceRequest(DeviceInfo device, int operationType, String serverUrl) {

        // serverUrl is inserted as given, so it must hold the host and an optional port but no
        // scheme.
        String url = String.format("http://%s/mobileService/modifyUserDevice.do", serverUrl);
        String userName = AppPreferences.getInstance().getUserName();
        // 令牌 该令牌由用户名，"@#$"符号，产品标识三部分组成
        String productCode = CustomApplication.getInstance().getAppInfo().getProductCode();
        // String.valueOf turns a null user name into "null" instead of throwing; for example,
        // "user1" and product "P1" give "user1@#$P1".
        String uniqueToken = new StringBuilder(String.valueOf(userName)).append("@#$").append(productCode).toString();
        // 密码 为令牌加盐后的哈希值
        String uncodedUserPwd = String.format("%s%s", uniqueToken, "PASSWORD_SALT");                
        // The password is the hash of the token with the salt literal appended, so it changes
        // whenever the user name or the product code changes.
        String userPwd = StringUtils.hash(uncodedUserPwd);

        // Remove-all sends an empty serial and never touches device; the other types dereference
        // device, so it must not be null for them.
        String serial = (OPERATION_REMOVE_ALL_DEVICE == operationType) ? "" : device.getSerialNo();

        String version = CustomApplication.getInstance().getAppInfo().getVersion();
        // The product code and version are joined with no separator; for example, "P1" and "2.0"
        // give "P12.0".
        String clientVersion = new StringBuilder(String.valueOf(productCode)).append(version).toString();

        // The type attribute carries the numeric operation code (1, 2 or 3), while chantype and
        // channo are always 1.
        String body =
            String
                .format(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                        + "<request type=\"%s\" userid=\"%s\" password=\"%s\" serial=\"%s\" chantype=\"1\" channo=\"1\" version=\"%s\" clientversion=\"%s\"></request>",
                    operationType, uniqueToken, userPwd, serial, version, clientVersion);

        // Only the reply body is used here; the HTTP status code is ignored.
        HttpResponse response = HttpRequester.sendHttpRequest(url, "POST", new String[][]{{"Content-type", "text/xml; charset=utf-8"}}, body);
        String responseString = response.body;
        String operationDescription = "";
        switch (operationType) {
        case OPERATION_ADD_DEVICE:
            operationDescription = "新增设备 ";
            break;
        case OPERATION_REMOVE_DEVICE:
            operationDescription = "删除设备 ";
            break;
        case OPERATION_REMOVE_ALL_DEVICE:
            operationDescription = "清空所有设备 ";
            break;

        default:
            break;
        }
        String logMessage =
            new StringBuilder("4500_CLOUD_MESSAGE  向DDNS服务器(").append(serverUrl).append(")  ").append(operationDescription)
                .append(" 返回信息： ").append(responseString).append("  (0-成功，").append("1-参数错误，2-无此记录； 3-密码认证不通过)").toString();
        // A null body means HttpRequester failed before it read any reply.
        if (responseString == null) {
            reportStatus(operationType);
            return false;
        }
        try {
            String ret = null;
            // The code takes the text between the first <ret> and the first </ret>; for example,
            // "<ret>2</ret>" gives "2". If the tags are missing, out of order or empty, ret stays
            // null.
            int startRet = responseString.indexOf("<ret>");
            int endRet = responseString.indexOf("</ret>");
            if (startRet >= 0 && endRet >= 0 && (startRet + "<ret>".length()) < endRet) {
                ret = responseString.substring(startRet + "<ret>".length(), endRet);
            }
            // A null or non-numeric ret makes Integer.valueOf throw, and the catch below turns
            // that into a reported failure.
            int retVal = Integer.valueOf(ret);
            // Both 0 and 2 count as success; the log legend reads 2 as "no such record", so
            // removing a device the server does not hold still returns true.
            if (0 == retVal || 2 == retVal) {
                return true;
            } else {
                reportStatus(operationType);
                return false;
            }
        } catch (Exception e) {
            // The exception is swallowed, and control drops into the failure report below.
            e.printStackTrace();
        }
        reportStatus(operationType);
        return false;
    }

    /**
     * 删除设备<br>
     * 该方法为阻塞方法
     * 
     * @param device
     *            设备信息
     * @return 操作是否成功
     */
    public static boolean removeDevice(DeviceInfo device) {
        // This mirrors addDevice and differs only in the operation type sent.
        String ddnsServer = CloudAddressManager.getInstance().getDdnsServer();
        return sendDeviceRequest(device, OPERATION_REMOVE_DEVICE, ddnsServer);
    }
}
