/*
 * The constructor and loggedIn are package-private, so only code in this package, such as
 * PlaybackManager.start and setLoggedIn, creates targets or marks them logged in.
 */
package com.elvoro.Atis.manager.playback;

import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;

/**
 * 一个窗口的回放: 设备, 通道, 以及是否持有登录.
 */
public final class PlaybackTarget {

	public final DeviceInfo device;
	public final Channel channel;
	boolean loggedIn = false;

	PlaybackTarget(DeviceInfo device, Channel channel) {
		this.device = device;
		this.channel = channel;
	}
}
