/*
 * Keeps the channel and time choice for the playback page and, for each surface, the target whose
 * search and playback are running. start stops any earlier target of that surface before
 * registering a new one. A late asynchronous login is accepted through setLoggedIn only if its
 * target is still the registered one. stop marks the channel stopped, halts playing and releases
 * the device login only when one was recorded; reset does this for every surface and clears the
 * choice. Only getInstance is synchronized.
 */
package com.elvoro.Atis.manager.playback;

import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.ui.component.CustomSurfaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 回放选择的管理器; 离开回放页面时reset
 */
public final class PlaybackManager {

	private static PlaybackManager instance = null;

	/** 选中的通道和时间 */
	private ArrayList<Channel> channels = new ArrayList<Channel>();
	private Calendar startTime;
	private Calendar endTime;
	private boolean singleMode = false;
	/** 各窗口正在进行的搜索和回放 (只在界面线程中改变) */
	private final HashMap<CustomSurfaceView, PlaybackTarget> targets = new HashMap<CustomSurfaceView, PlaybackTarget>();

	private PlaybackManager() {
	}

	public static synchronized PlaybackManager getInstance() {
		if (instance == null) {
			instance = new PlaybackManager();
		}
		return instance;
	}

	/**
	 * Stores the caller's list and Calendars by reference, so later changes to them show here.
	 */
	public void setSelection(ArrayList<Channel> selected, Calendar start, Calendar end, boolean single) {
		channels = selected;
		startTime = start;
		endTime = end;
		singleMode = single;
	}

	public ArrayList<Channel> getChannels() {
		return channels;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public boolean isSingleMode() {
		return singleMode;
	}

	/** 停止该窗口原来的回放, 登记新的 */
	public PlaybackTarget start(CustomSurfaceView surface, DeviceInfo device, Channel channel) {
		stop(surface);
		PlaybackTarget target = new PlaybackTarget(device, channel);
		targets.put(surface, target);
		return target;
	}

	/**
	 * Identity comparison: a target from an earlier start never matches, even for the same device
	 * and channel.
	 */
	public boolean isCurrent(CustomSurfaceView surface, PlaybackTarget target) {
		return targets.get(surface) == target;
	}

	/** 登录成功: 仍是当前回放时记下登录并返回true, 否则调用者应释放登录 */
	public boolean setLoggedIn(CustomSurfaceView surface, PlaybackTarget target) {
		if (!isCurrent(surface, target)) {
			return false;
		}
		target.loggedIn = true;
		return true;
	}

	/** 停止搜索和回放, 释放登录 */
	public void stop(CustomSurfaceView surface) {
		PlaybackTarget target = targets.remove(surface);
		if (target == null) {
			return;
		}
		target.channel.stopped = true;
		PlayManager.getInstance().stop(surface);
		if (target.loggedIn) {
			DeviceLoginManager.getInstance().releaseLogin(target.device);
		}
	}

	/** 清除回放选择 */
	public void reset() {
		// Iterates over a copy of the keys because stop removes each entry from the map.
		for (CustomSurfaceView surface : new ArrayList<CustomSurfaceView>(targets.keySet())) {
			stop(surface);
		}
		channels = new ArrayList<Channel>();
		startTime = null;
		endTime = null;
		singleMode = false;
		PlayManager.getInstance().clearListeners();
	}
}
