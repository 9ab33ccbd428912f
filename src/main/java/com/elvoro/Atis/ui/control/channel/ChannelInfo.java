/*
 * One channel as a leaf of the channel tree, holding its number, its device's id and its mode,
 * with no child items and no source.
 */
package com.elvoro.Atis.ui.control.channel;

/**
 * 通道列表中的一个通道.
 */
public class ChannelInfo extends ChannelBase {

	public int channelNo;
	/** 所属设备的id */
	public long id;
	/** 通道类型: 0 IP, 1 模拟, 3 零通道 */
	public int mode;

	public ChannelInfo(int videoChannelIndex, String name, long id, int channelSourceType, int mode, String serial,
			boolean hasPTZ) {
		super(name, null, null);
		this.channelNo = videoChannelIndex;
		this.id = id;
		this.mode = mode;
	}
}
