/*
 * Per-surface stream record: the SDK handle, whether it is playback or live, and the device and
 * channel used for file names.
 */
package com.elvoro.Atis.business.play.manager;

import com.elvoro.Atis.entity.DeviceInfo;

/**
 * One stream of the device SDK shown on one surface.
 */
final class PlaySession {

	final int handle;
	final boolean playback;
	final DeviceInfo device;
	final int channelNo;
	boolean recording = false;

	PlaySession(int handle, boolean playback, DeviceInfo device, int channelNo) {
		this.handle = handle;
		this.playback = playback;
		this.device = device;
		this.channelNo = channelNo;
	}
}
