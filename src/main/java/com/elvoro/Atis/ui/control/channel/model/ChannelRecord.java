/*
 * Channel entry extending ChannelBase with a public start time; the name, interval list and
 * channel source go to the parent constructor.
 */
package com.elvoro.Atis.ui.control.channel.model;

import com.elvoro.Atis.common.constant.ChannelSource;
import com.elvoro.Atis.ui.control.channel.ChannelBase;

import java.util.ArrayList;

public final class ChannelRecord extends ChannelBase {

	public long startTime;

	public ChannelRecord(final long startTime, final String name, final ArrayList listTimeInterval,
			final ChannelSource channelSource) {
		super(name, listTimeInterval, channelSource);

		this.startTime = startTime;
	}
}
