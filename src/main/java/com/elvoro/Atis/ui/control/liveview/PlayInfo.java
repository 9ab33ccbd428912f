/*
 * Built by LiveStartTask when a start succeeds. deviceName is read once at that point, so a later
 * change to the device's name is not reflected.
 */
package com.elvoro.Atis.ui.control.liveview;

import com.elvoro.Atis.entity.DeviceInfo;

/**
 * What a window plays: the device (kept so that its login can be released) and whether the
 * stream is being recorded.
 */
public final class PlayInfo {

	public DeviceInfo device;
	public String deviceName = "";
	public boolean recording = false;

	public PlayInfo(DeviceInfo device) {
		this.device = device;
		this.deviceName = device.getName();
	}
}
