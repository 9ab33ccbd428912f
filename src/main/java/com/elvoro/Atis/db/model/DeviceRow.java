/*
 * Flat storage form of a device. DeviceInfo.loadFrom reads it and toRow builds it, with
 * registerMode held as the DeviceType value.
 */
package com.elvoro.Atis.db.model;

/**
 * One row of the devices table.
 */
public final class DeviceRow
{
	public long id;
	public String name = "";
	public int registerMode;
	public String address = "";
	public int port;
	public String deviceDomain = "";
	public String serverAddress = "";
	public int serverPort;
	public String userName = "";
	public String password = "";
	public String serialNo = "";
	public int pushState;
	public int mediaPort;
	public int kind;
	/**
	 * Starts at -1, the same unknown state DeviceInfo uses.
	 */
	public int passwordState = -1;
	public int httpPort;
}
