/*
 * Holds one device found by a scan and whether the user has ticked it. It is Serializable so a
 * list of them can travel in the scanlist intent extra read by ScanResultActivity, which turns
 * each ticked entry into a DeviceInfo.
 */
package com.elvoro.Atis.ui.control.devices;

import java.io.Serializable;

public final class ScanResult implements Serializable
{
    String name = "";
    /**
     * type decides how host, port and serialNumber are used. ScanResultActivity maps 0 to
     * IP_DOMAIN, 3 to DDNS and any other value to IPSERVER, so the default 0 means IP_DOMAIN.
     */
    int type = 0;
    String host = "";
    int port = 0;
    String serialNumber = "";
    String userName = "";
    String password = "";
    boolean checked = false;
    
    public final  String getName()
    {
        return name;
    }
    
    public final  void setType(int type)
    {
        this.type = type;
    }
    
    public final void setName(String name)
    {
        this.name = name;
    }
    
    public final void setChecked(boolean checked)
    {
        this.checked = checked;
    }
    
    public final int getType()
    {
        return type;
    }
    
    public final void setPort(int port)
    {
        this.port = port;
    }
    
    public final void setHost(String host)
    {
        this.host = host;
    }
    
    public final  String getHost()
    {
        return host;
    }
    
    public final  void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }
    
    public final  int getPort()
    {
        return port;
    }
    
    public final void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public final  String getSerialNumber()
    {
        return serialNumber;
    }
    
    public final void setPassword(String password)
    {
        this.password = password;
    }
    
    public final String getUserName()
    {
        return userName;
    }
    
    public final String getPassword()
    {
        return password;
    }
    
    public final  boolean isChecked()
    {
        return checked;
    }
}
