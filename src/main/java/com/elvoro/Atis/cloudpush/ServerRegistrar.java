/*
 * Registers this phone with the push server or logs it out. register and logout first have
 * CloudAddressManager query the push server, then call sendRegistration. That method POSTs a
 * form-encoded request with the user name, registration id, version and product code, and treats a
 * reply body of exactly "1" as success. The instance field m_register remembers a successful
 * registration, so later register calls skip the network until a logout succeeds. Failures record
 * error codes in ErrorReporter.
 */
package com.elvoro.Atis.cloudpush;

import android.net.Uri;
import android.text.TextUtils;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.common.error.ErrorReporter;

/**
 * 服务器注册管理类
 * 
 */
final class ServerRegistrar {

    /**
     * A successful register sets this flag and only a successful logout clears it; each instance
     * keeps its own state.
     */
    private boolean m_register = false;

    /**
     * 向服务器注册或注销
     * 
     * @param register
     *            true：注册；false：注销
     * @param registrationId
     *            注册ID
     * @return 是否操作成功
     */
    private static boolean sendRegistration(boolean register, String registrationId) {
        boolean ret = false;
        // A null or empty id records 5400, and no request is sent.
        if(TextUtils.isEmpty(registrationId)) {
            ErrorReporter.getInstance().setLastError(5400);
            return ret;
        }
        String userName = AppPreferences.getInstance().getUserName();
        String version = CustomApplication.getInstance().getAppInfo().getVersion();       
        
        StringBuffer stringBuffer = new StringBuffer();        
        if(register) {
            stringBuffer.append("action=register");
        }
        else {
            stringBuffer.append("action=logout");
        }
        stringBuffer.append("&");
        stringBuffer.append("username=");
        // Only the user name is URI-encoded; the id, version and product code are appended as they
        // are.
        stringBuffer.append(Uri.encode(userName));
        stringBuffer.append("&");
        stringBuffer.append("type=4");
        stringBuffer.append("&");
        stringBuffer.append("sim=");
        stringBuffer.append("&");
        // Register sends the id as token and logout sends it as deviceid; for example,
        // "action=register&username=u&type=4&sim=&token=abc&ver=...&app=...".
        if(register) {
            stringBuffer.append("token=");
        }
        else {
            stringBuffer.append("deviceid=");
        }
        stringBuffer.append(registrationId);
        stringBuffer.append("&");
        stringBuffer.append("ver=");
        stringBuffer.append(version);
        stringBuffer.append("&");
        stringBuffer.append("app=");
        stringBuffer.append(CustomApplication.getInstance().getAppInfo().getProductCode());
        
        String pushServer = CloudAddressManager.getInstance().getPushServer();
        // The host and port come from CloudAddressManager and are read after queryPushServer has
        // run in register or logout.
        String url = String.format("http://%s:%s/client_api.do", pushServer, CloudAddressManager.getInstance().getPushPort());

        HttpResponse response = HttpRequester.sendHttpRequest(url, "POST", new String[][] {{"Content-type", "application/x-www-form-urlencoded"}}, stringBuffer.toString());
        String responseString = response.body;

        String logMessage = new StringBuilder("4500_CLOUD_MESSAGE"). append(register ? "  向推送服务器注册手机    " : " 向推送服务器注销手机 ")
            .append("(").append(pushServer).append(") 返回值：").append(responseString)
            .append("  (“1”表示成功)").toString();
        // With no readable reply, register records 5402 and logout records 5403.
        if(responseString == null) {
            if(register) {
                ErrorReporter.getInstance().setLastError(5402);
            }
            else {
                ErrorReporter.getInstance().setLastError(5403);
            }            
            return false;
        }
        // Success needs the body to equal "1" exactly; any other reply records the code for its
        // direction.
        if("1".equals(responseString)) {
            ret = true;
        }
        else if(register) {
            ErrorReporter.getInstance().setLastError(5402);
        }
        else {
            ErrorReporter.getInstance().setLastError(5403);
        }
        
        return ret;
    }

    /**
     * 发送手机注册请求<br>
     * 该方法为阻塞方法
     * 
     * @param registrationId
     *            注册ID
     * @return 是否操作成功
     */
    public boolean register(String registrationId) {
        boolean ret = true;
        // If the phone is already registered, the method returns true with no request, even when
        // registrationId differs.
        if(!m_register) {
            if(CloudAddressManager.getInstance().queryPushServer()) {                
                if(sendRegistration(true, registrationId)) {
                    m_register = true;
                }
                else {
                    ret = false;
                }
            }
            else {
                // A failed server query returns false and leaves m_register unchanged.
                return false;
            }
        }
        return ret;
    }

    /**
     * 发送手机注销请求
     * 
     * @param registrationId
     *            注册ID
     * @return 是否操作成功
     */
    public boolean logout(String registrationId) {
        boolean ret = false;
        // Logout does not check m_register, so it is sent even if the phone never registered; a
        // failed logout leaves the flag set.
        if(CloudAddressManager.getInstance().queryPushServer()) {
            if(sendRegistration(false, registrationId)) {
                m_register = false;
                ret = true;
            }
        }
        return ret;
    }
}
