package com.elvoro.Atis.ui.control.devices;

import java.io.Serializable;

/**
 * Serializable so a list of these can be passed in the "scanlist" intent extra.
 */
public final class ScanResult implements Serializable
{
    /**
     * Strings default to "" instead of null, so getters return "" for fields that were never set.
     */
    String name = "";
    /**
     * The adapter labels 0, 2 and 3. ScanResultActivity saves anything other than 0 or 3 as
     * IPSERVER.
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
    
    public final  void setType(int i)
    {
        type = i;
    }
    
    public final void setName(String s)
    {
        name = s;
    }
    
    public final void setChecked(boolean flag)
    {
        checked = flag;
    }
    
    public final int getType()
    {
        return type;
    }
    
    public final void setPort(int i)
    {
        port = i;
    }
    
    public final void setHost(String s)
    {
        host = s;
    }
    
    public final  String getHost()
    {
        return host;
    }
    
    public final  void setSerialNumber(String s)
    {
        serialNumber = s;
    }
    
    public final  int getPort()
    {
        return port;
    }
    
    public final void setUserName(String s)
    {
        userName = s;
    }
    
    public final  String getSerialNumber()
    {
        return serialNumber;
    }
    
    public final void setPassword(String s)
    {
        password = s;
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
