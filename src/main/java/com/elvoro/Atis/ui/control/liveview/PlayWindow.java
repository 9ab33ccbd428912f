/*
 * Used by the UI thread and by the start task's worker thread, which synchronize on the PlayWindow
 * instance itself. state is volatile, so an unlocked getState still sees the latest value.
 */
package com.elvoro.Atis.ui.control.liveview;

import android.content.Context;

import com.elvoro.Atis.entity.channel.Channel;

/**
 * One video tile: its view, the channel assigned to it and what is playing there.
 */
public final class PlayWindow {

	public final int index;
	public final PlayWindowView windowView;
	/** 分配到该窗口的通道, 没有时为null */
	public Channel channel;
	/** 正在播放的信息, 没有播放时为null */
	public PlayInfo playInfo;
	/** 播放失败时的错误码 */
	int errorCode = 0;
	private volatile PlayState state = PlayState.STOP;

	PlayWindow(Context context, int index) {
		this.index = index;
		this.windowView = new PlayWindowView(context);
	}

	public PlayState getState() {
		return state;
	}

	public void setState(PlayState state) {
		this.state = state;
	}
}
