/*
 * Each tab switch starts a ChannelListLoader, whose result replaces channelGroups. Checks survive
 * reloads and tab changes because the choice is stored as keys in checkedKeys rather than on the
 * loaded objects; refreshChecks copies it back onto every child. List taps change the keys through
 * selectSingleChannel, toggleChannel or checkGroup. Times come from PlaybackTimeHolder, and
 * confirm turns the keys back into Channel objects for PlaybackManager.
 */
package com.elvoro.Atis.ui.control.playback;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.manager.playback.PlaybackManager;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.control.channel.BaseChannelActivity;
import com.elvoro.Atis.ui.control.channel.ChannelBase;
import com.elvoro.Atis.ui.control.channel.ChannelInfo;
import com.elvoro.Atis.ui.control.common.PlaybackTimeHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 回放通道和时间的选择. 四个标签页: 全部设备, IP/域名, IP Server, HiDDNS 设备;
 * 单选模式为选中的窗口选一个通道, 多选模式最多选4个通道 (2x2).
 */
public final class PlaybackChannelListActivity extends BaseChannelActivity {

	public static final String SINGLE_MODE = "playback_single_mode";
	/**
	 * The limit used by toggleChannel and checkGroup; a pick beyond it is refused.
	 */
	static final int MAX_CHECKED = 4;

	boolean singleMode;
	List channelGroups = new ArrayList();
	ExpandableListView listView;
	/**
	 * Position of the group the list has open, or -1 for none.
	 */
	int expandedGroup = -1;
	View backButton;
	View firstTab;
	View secondTab;
	View thirdTab;
	View fourthTab;
	View actionButton;
	View closeButton;
	View okButton;
	/**
	 * The loader started by the latest tab switch.
	 */
	ChannelListLoader loader;
	private ChannelListAdapter adapter;
	/** 勾选通道的键 (设备id:类型:通道号), 按勾选顺序 */
	final ArrayList<String> checkedKeys = new ArrayList<String>();
	private View timePanel;
	private TextView startTimeText;
	private TextView endTimeText;
	PlaybackTimeSelector startSelector;
	PlaybackTimeSelector endSelector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback_channel_list_activity);
		centerTitle.setText(R.string.kSelectPlaybackChannel);
		rightButton.setVisibility(View.GONE);
		singleMode = getIntent().getBooleanExtra(SINGLE_MODE, false);

		PlaybackChannelListClickListener clickListener = new PlaybackChannelListClickListener(this);
		backButton = leftButton;
		firstTab = findViewById(R.id.playback_tab_all);
		secondTab = findViewById(R.id.playback_tab_ip_domain);
		thirdTab = findViewById(R.id.playback_tab_ip_server);
		fourthTab = findViewById(R.id.playback_tab_ddns);
		actionButton = findViewById(R.id.playback_time_button);
		closeButton = findViewById(R.id.playback_close_button);
		okButton = findViewById(R.id.playback_ok_button);
		// All eight buttons share one PlaybackChannelListClickListener.
		View[] clickable = { backButton, firstTab, secondTab, thirdTab, fourthTab, actionButton, closeButton, okButton };
		for (View view : clickable) {
			view.setOnClickListener(clickListener);
		}

		listView = (ExpandableListView) findViewById(R.id.playback_channel_listview);
		adapter = new ChannelListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new PlaybackChannelGroupClickListener(this));
		listView.setOnChildClickListener(new PlaybackChannelChildClickListener(this));

		timePanel = findViewById(R.id.playback_time_panel);
		startTimeText = (TextView) findViewById(R.id.playback_start_time_textview);
		endTimeText = (TextView) findViewById(R.id.playback_end_time_textview);
		startSelector = new PlaybackTimeSelector(findViewById(R.id.playback_start_selector), this, true);
		endSelector = new PlaybackTimeSelector(findViewById(R.id.playback_end_selector), this, false);
		// Fills both time labels from PlaybackTimeHolder before either selector changes them.
		onTimeChanged();

		// The activity opens on the first tab, whose mode is null, so every device is loaded.
		switchTab(firstTab);
	}

	void switchTab(View tab) {
		View[] tabs = { firstTab, secondTab, thirdTab, fourthTab };
		// Modes match tabs by position; the first tab's null makes the loader take all devices.
		DeviceType[] modes = { null, DeviceType.IP_DOMAIN, DeviceType.IPSERVER, DeviceType.DDNS };
		DeviceType mode = null;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(tabs[i] == tab);
			if (tabs[i] == tab) {
				mode = modes[i];
			}
		}
		// The open group is collapsed before the reload, so its position is not carried over to
		// the new list of groups.
		if (expandedGroup != -1) {
			listView.collapseGroup(expandedGroup);
			expandedGroup = -1;
		}
		loader = new ChannelListLoader(this, mode);
		// The list keeps showing the previous groups until onChannelsLoaded replaces them.
		loader.execute();
	}

	/** 装载完成: 按已勾选的键恢复勾选状态 */
	final void onChannelsLoaded(ArrayList groups) {
		channelGroups = groups;
		refreshChecks();
	}

	private static String keyOf(ChannelInfo channel) {
		// For example, device id 12, mode 1 and channel 3 give "12:1:3". confirm splits the key on
		// ':' and parses the parts back as device id, channel type and channel number.
		return channel.id + ":" + channel.mode + ":" + channel.channelNo;
	}

	private ChannelInfo childAt(int group, int child) {
		return (ChannelInfo) ((ChannelBase) channelGroups.get(group)).items.get(child);
	}

	private void refreshChecks() {
		for (Object group : channelGroups) {
			for (Object child : ((ChannelBase) group).items) {
				ChannelInfo channel = (ChannelInfo) child;
				// A child is checked exactly when its key is in the list, so checks made on
				// another tab reappear after a reload.
				channel.setChecked(checkedKeys.contains(keyOf(channel)));
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 单选: 只选这个通道 */
	static void selectSingleChannel(PlaybackChannelListActivity activity, int group, int child) {
		// Clearing first leaves exactly one key, which also drops any checks made on other tabs.
		activity.checkedKeys.clear();
		activity.checkedKeys.add(keyOf(activity.childAt(group, child)));
		activity.refreshChecks();
	}

	/** 多选: 切换这个通道, 最多MAX_CHECKED个 */
	static void toggleChannel(PlaybackChannelListActivity activity, int group, int child) {
		String key = keyOf(activity.childAt(group, child));
		// A checked channel is always unchecked, even at the limit. Only adding is capped, with a
		// toast once MAX_CHECKED keys are held.
		if (activity.checkedKeys.contains(key)) {
			activity.checkedKeys.remove(key);
		} else if (activity.checkedKeys.size() < MAX_CHECKED) {
			activity.checkedKeys.add(key);
		} else {
			ToastUtil.show(activity, R.string.kPlaybackChannelLimit);
		}
		activity.refreshChecks();
	}

	/** checkBoxType是点击前的状态: 2 (全选) 取消全部, 否则勾选全部 (最多MAX_CHECKED个) */
	final void checkGroup(boolean refresh, int group, int checkBoxType) {
		// Type 2 removes every child of the group. Types 0 and 1 add the unchecked children in
		// list order until MAX_CHECKED keys are held; with three keys held, a group of five adds
		// only its first unchecked child.
		ArrayList items = ((ChannelBase) channelGroups.get(group)).items;
		for (Object child : items) {
			String key = keyOf((ChannelInfo) child);
			if (checkBoxType == 2) {
				checkedKeys.remove(key);
			} else if (!checkedKeys.contains(key) && checkedKeys.size() < MAX_CHECKED) {
				checkedKeys.add(key);
			}
		}
		// With refresh false the keys change, but the children's checked flags and the rows wait
		// for the next refreshChecks.
		if (refresh) {
			refreshChecks();
		}
	}

	/** 显示或隐藏时间滚轮 */
	static void toggleTimePanel(PlaybackChannelListActivity activity) {
		boolean shown = activity.timePanel.getVisibility() == View.VISIBLE;
		activity.timePanel.setVisibility(shown ? View.GONE : View.VISIBLE);
		// The button looks selected while the panel is shown.
		activity.actionButton.setSelected(!shown);
	}

	final void onTimeChanged() {
		startTimeText.setText(format(PlaybackTimeHolder.getStartTime()));
		endTimeText.setText(format(PlaybackTimeHolder.getEndTime()));
	}

	private static String format(int[] time) {
		// Index 1 holds the month counted from 0, as Calendar does, so it is printed plus one.
		// Every field is zero-padded; for example, hour 9 and minute 7 print as 09:07.
		return String.format("%04d-%02d-%02d %02d:%02d", time[0], time[1] + 1, time[2], time[3], time[4]);
	}

	/** 至少一个通道且开始早于结束时, 把选择交给PlaybackManager并返回 */
	final void confirm() {
		Calendar start = PlaybackTimeHolder.toCalendar(PlaybackTimeHolder.getStartTime());
		Calendar end = PlaybackTimeHolder.toCalendar(PlaybackTimeHolder.getEndTime());
		// The checks run in order: no channel first, then a start not strictly before the end, so
		// equal times are refused too.
		if (checkedKeys.isEmpty()) {
			ToastUtil.show(this, R.string.kSelectAtLeastOneChannel);
			return;
		}
		if (!start.before(end)) {
			ToastUtil.show(this, R.string.kPlaybackTimeInvalid);
			return;
		}
		ArrayList<Channel> channels = new ArrayList<Channel>();
		// Keys are resolved against the current device configs, so a device removed since it was
		// checked is skipped, and a key matching no channel adds nothing.
		for (String key : checkedKeys) {
			String[] parts = key.split(":");
			DeviceInfo device = DeviceConfigManagerImpl.getInstance().getConfigById(Long.parseLong(parts[0]));
			if (device == null) {
				continue;
			}
			// Every channel of the device with the same type and number is added, so the result
			// follows the order in which keys were checked.
			for (Channel channel : device.getChannelList()) {
				if (channel.channelType == Integer.parseInt(parts[1]) && channel.channelNo == Integer.parseInt(parts[2])) {
					channels.add(channel);
				}
			}
		}
		PlaybackManager.getInstance().setSelection(channels, start, end, singleMode);
		// RESULT_OK is set only on this path; the earlier returns show a toast and leave the
		// activity open.
		setResult(RESULT_OK);
		finish();
	}
}
