/*
 * Made by switchTab for one tab. doInBackground reads every device config and keeps devices whose
 * registerMode matches, or all of them when the mode is null. It makes a ChannelDetail for each
 * enabled channel whose type is not 3, and a device left with no such channel gets no group.
 * onPostExecute hands the groups to the activity on the UI thread and only then clears loading.
 */
package com.elvoro.Atis.ui.control.playback;

import android.os.AsyncTask;

import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.control.channel.DeviceChannelGroup;
import com.elvoro.Atis.ui.control.channel.model.ChannelDetail;

import java.util.ArrayList;

/**
 * 后台生成通道分组: 每个设备一组 (registerMode为null时所有设备), 子项为可回放的已启用通道.
 */
final class ChannelListLoader extends AsyncTask<Void, Void, ArrayList> {

	final PlaybackChannelListActivity activity;
	private final DeviceType registerMode;
	/**
	 * True until the result has been delivered; volatile so that a thread other than the one
	 * clearing it sees the change.
	 */
	volatile boolean loading = true;

	ChannelListLoader(PlaybackChannelListActivity owner, DeviceType mode) {
		activity = owner;
		registerMode = mode;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		ArrayList groups = new ArrayList();
		for (DeviceInfo device : DeviceConfigManagerImpl.getInstance().getAllConfigs()) {
			if (registerMode != null && device.registerMode != registerMode) {
				continue;
			}
			ArrayList children = new ArrayList();
			for (Channel channel : device.getChannelList()) {
				// 零通道没有回放
				if (channel.enabled && channel.channelType != 3) {
					children.add(new ChannelDetail(channel.channelNo, channel.name, 0, device.getId(), 0,
							channel.channelType, device.getSerialNo(), device.getName(), false));
				}
			}
			if (!children.isEmpty()) {
				groups.add(new DeviceChannelGroup(device, children));
			}
		}
		return groups;
	}

	@Override
	protected void onPostExecute(ArrayList groups) {
		activity.onChannelsLoaded(groups);
		loading = false;
	}
}
