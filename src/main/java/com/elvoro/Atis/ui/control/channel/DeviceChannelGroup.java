/*
 * Tree node for a device with its channels as children, named after the device; a device with
 * exactly one channel is marked type 1.
 */
package com.elvoro.Atis.ui.control.channel;

import com.elvoro.Atis.entity.DeviceInfo;

import java.util.ArrayList;

/**
 * 一个设备及其通道; 只有一个通道的设备整组勾选 (type 1).
 */
public final class DeviceChannelGroup extends ChannelBase {

	public final DeviceInfo device;

	public DeviceChannelGroup(DeviceInfo device, ArrayList channels) {
		// channels must not be null here, since its size is read right after.
		super(device.getName(), channels, null);
		this.device = device;
		this.type = channels.size() == 1 ? 1 : 0;
	}
}
