/*
 * Four states: registered, not known, offline, or in another area.
 */
package com.elvoro.Atis.common.constant;

/**
 * Registration state of a device at the DDNS server.
 */
public enum DeviceStatus
{
	NORMAL, UN_EXIST, OFFLINE, NOT_IN_CURRENT_AREA
}
