/*
 * Channel entry extending ChannelInfo with a label and a byte total; the constructor forwards
 * every other argument to the parent.
 */
package com.elvoro.Atis.ui.control.channel.model;

import com.elvoro.Atis.ui.control.channel.ChannelInfo;

public final class ChannelDetail extends ChannelInfo {

	public ChannelDetail(final int videoChannelIndex, final String name, final long size, final long id,
			final int channelSourceType, final int mode, final String serial, final String label,
			final boolean hasPTZ) {
		super(videoChannelIndex, name, id, channelSourceType, mode, serial, hasPTZ);

		totalBytes = size;
		this.label = label;
	}

	/**
	 * The constructor overwrites this default, so a null label argument leaves the field null.
	 */
	public String label = "";
	private long totalBytes;

}
