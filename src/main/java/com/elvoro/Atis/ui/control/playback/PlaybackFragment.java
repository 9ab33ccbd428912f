/*
 * Runs remote playback for four windows. onCreateView builds the window group, time bar, toolbar
 * and speed panel, and wires helper controllers and listeners that call back into this fragment
 * through its package-private getters. A channel pick comes back through onActivityResult.
 * startSelection then reads the channels and span from PlaybackManager, and play stops a window,
 * starts a target and launches one PlaybackSearchTask for it. Each task ends in onSearchFinished,
 * which starts or fails playback and updates the time bar. Between onResume and onPause,
 * TimeBarController repeats that update every second on the shared handler.
 */
package com.elvoro.Atis.ui.control.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.entity.channel.Channel;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.manager.playback.PlaybackManager;
import com.elvoro.Atis.manager.playback.PlaybackTarget;
import com.elvoro.Atis.ui.component.TimeBar;
import com.elvoro.Atis.ui.component.Toolbar;
import com.elvoro.Atis.ui.component.ToolbarItemType;
import com.elvoro.Atis.ui.control.common.PlaybackStatusHelper;
import com.elvoro.Atis.ui.control.common.PlaybackTimeHolder;
import com.elvoro.Atis.ui.control.liveview.PlayInfo;
import com.elvoro.Atis.ui.control.liveview.PlayState;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;
import com.elvoro.Atis.ui.control.liveview.WindowGroup;
import com.elvoro.Atis.ui.control.main.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 远程回放页面: 4个窗口 (2x2), 通道和时间选择, 时间条和工具栏.
 */
public final class PlaybackFragment extends BaseFragment {

	/**
	 * onActivityResult acts only on this request code together with RESULT_OK.
	 */
	static final int REQUEST_CHANNELS = 1;
	/**
	 * Window count of the group; in multi mode startSelection fills at most this many windows, so
	 * channels past the fourth are not played.
	 */
	static final int WINDOW_COUNT = 4;
	/**
	 * The index of each id in this array sets that button's speed step in onCreateView.
	 */
	private static final int[] SPEED_BUTTONS = { R.id.playback_speed_quarter, R.id.playback_speed_half,
			R.id.playback_speed_normal, R.id.playback_speed_double, R.id.playback_speed_fourfold };

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs it;
	 * TimeBarController posts its ticks here.
	 */
	Handler handler = new Handler();
	TimeBar timeRuler;
	private TimeBarController timeBarController;
	private WindowGroup windowGroup;
	private ToolbarState toolbarState;
	private View playSpeedPanel;
	/**
	 * Filled in onCreateView in the same order as SPEED_BUTTONS; onSpeedChanged walks it to mark
	 * the selection.
	 */
	private View[] speedButtons = new View[SPEED_BUTTONS.length];

	public PlaybackFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Marks playback as the current page before any view exists.
		BaseFragment.currentPage = BaseFragment.PLAYBACK;
		View root = inflater.inflate(R.layout.playback_fragment, container, false);
		root.setOnTouchListener(new PlaybackFragmentTouchListener(this));

		windowGroup = new WindowGroup(getActivity(), WINDOW_COUNT);
		// Starts in split mode 2; startSelection switches to 1 when a multi pick holds exactly one
		// channel.
		windowGroup.getSplitController().setSplitMode(2);
		((ViewGroup) root.findViewById(R.id.playback_window_container)).addView(windowGroup);

		timeRuler = (TimeBar) root.findViewById(R.id.playback_time_bar);
		// The bar first shows the span held in PlaybackTimeHolder; startSelection later replaces
		// it with the manager's span.
		timeRuler.refresh(PlaybackTimeHolder.toCalendar(PlaybackTimeHolder.getStartTime()),
				PlaybackTimeHolder.toCalendar(PlaybackTimeHolder.getEndTime()));
		timeBarController = new TimeBarController(this, timeRuler);
		toolbarState = new ToolbarState();

		Toolbar toolbar = (Toolbar) root.findViewById(R.id.playback_toolbar);
		toolbar.addItem(ToolbarItemType.PLAY_PAUSE, R.string.kToolbarPlayPause);
		toolbar.addItem(ToolbarItemType.CAPTURE_PIC, R.string.kToolbarCapture);
		toolbar.addItem(ToolbarItemType.RECORD, R.string.kToolbarRecord);
		toolbar.addItem(ToolbarItemType.ENLARGE, R.string.kToolbarEnlarge);
		toolbar.addItem(ToolbarItemType.PLAY_SPEED, R.string.kToolbarPlaySpeed);
		// These controllers receive the fragment and toolbar but are not kept in fields here.
		new PlaybackPauseController(this, toolbar);
		new RecordController(this, toolbar);
		new PlaybackZoomController(this, toolbar);
		new PlaybackToolbarController(this, toolbar);
		toolbar.addItemClickListener(new PlaySpeedMenuListener(this));

		playSpeedPanel = root.findViewById(R.id.playback_speed_panel);
		for (int i = 0; i < SPEED_BUTTONS.length; i++) {
			speedButtons[i] = root.findViewById(SPEED_BUTTONS[i]);
			// 速度档: -2 (1/4), -1 (1/2), 0 (正常), 1 (2倍), 2 (4倍)
			speedButtons[i].setOnClickListener(new PlaySpeedClickListener(this, i - 2));
		}
		root.findViewById(R.id.playback_channels_button).setOnClickListener(new ChooseChannelClickListener(this, false));
		root.findViewById(R.id.playback_window_channel_button).setOnClickListener(
				new ChooseChannelClickListener(this, true));
		// Set here and cleared in onDestroyView, so the activity's layout holds this listener only
		// while the view exists.
		getRootActivity().getContentLayout().setOnSizeChangedListener(new SurfaceSizeListener(this));

		return root;
	}

	@Override
	public void onDestroyView() {
		getRootActivity().getContentLayout().setOnSizeChangedListener(null);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the once-a-second time bar refresh; onPause stops it, so no ticks run while the
		// fragment is paused.
		timeBarController.start();
	}

	@Override
	public void onPause() {
		timeBarController.stop();
		super.onPause();
	}

	PlayWindow getSelectedWindow() {
		// Null before onCreateView has built the group.
		return windowGroup == null ? null : windowGroup.getSelectedWindow();
	}

	TimeBarController getTimeBarController() {
		return timeBarController;
	}

	WindowGroup getWindowGroup() {
		return windowGroup;
	}

	ToolbarState getToolbarState() {
		return toolbarState;
	}

	boolean isPlaySpeedShown() {
		// GONE and INVISIBLE both count as hidden.
		return playSpeedPanel.getVisibility() == View.VISIBLE;
	}

	void showPlaySpeed(boolean show) {
		playSpeedPanel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Selects exactly the given button and clears the rest; a view that is not in speedButtons
	 * leaves none selected.
	 */
	void onSpeedChanged(View button) {
		for (View view : speedButtons) {
			view.setSelected(view == button);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code leaves the windows as they are.
		if (requestCode == REQUEST_CHANNELS && resultCode == Activity.RESULT_OK) {
			startSelection();
		}
	}

	/** 回放PlaybackManager中选中的通道: 单选在选中的窗口, 多选从第一个窗口起 */
	private void startSelection() {
		PlaybackManager manager = PlaybackManager.getInstance();
		ArrayList<Channel> channels = manager.getChannels();
		Calendar start = manager.getStartTime();
		Calendar end = manager.getEndTime();
		// With no channels it returns before the bar or any window changes.
		if (channels.isEmpty()) {
			return;
		}
		timeRuler.refresh(start, end);
		if (manager.isSingleMode()) {
			play(getSelectedWindow(), channels.get(0), start, end);
		} else {
			// Three channels play in windows 0 to 2, window 3 is stopped, window 0 is selected and
			// split mode is 2; one channel plays in window 0 with split mode 1.
			for (int i = 0; i < WINDOW_COUNT; i++) {
				PlayWindow window = windowGroup.getWindow(i);
				if (i < channels.size()) {
					play(window, channels.get(i), start, end);
				} else {
					stopWindow(window);
				}
			}
			windowGroup.selectWindow(0);
			windowGroup.getSplitController().setSplitMode(channels.size() == 1 ? 1 : 2);
		}
		// Runs after the selection changes, so the bar follows the window now selected.
		timeRuler.update(getSelectedWindow());
	}

	/**
	 * Stops the surface in the manager and clears the window's channel, play info, name and
	 * status, leaving it in STOP; play calls this first so every start begins from a cleared
	 * window.
	 */
	private void stopWindow(PlayWindow window) {
		PlaybackManager.getInstance().stop(window.windowView.getSurfaceView());
		window.setState(PlayState.STOP);
		window.channel = null;
		window.playInfo = null;
		window.windowView.setName("");
		window.windowView.setStatus("", false);
	}

	private void play(PlayWindow window, Channel channel, Calendar start, Calendar end) {
		stopWindow(window);
		DeviceInfo device = DeviceConfigManagerImpl.getInstance().getConfigById(channel.deviceId);
		// An unknown device id leaves the window stopped and blank, and no search starts.
		if (device == null) {
			return;
		}
		// This target travels with the search task and comes back into onSearchFinished.
		PlaybackTarget target = PlaybackManager.getInstance().start(window.windowView.getSurfaceView(), device, channel);
		window.channel = channel;
		window.playInfo = new PlayInfo(device);
		window.setState(PlayState.CONNECTING);
		window.windowView.setName(device.getName() + " " + channel.name);
		PlaybackStatusHelper.showStatus(window, channel.channelNo, device.getName(), R.string.kPlaybackSearching, true);
		// Each call starts its own background search; the window stays CONNECTING with the
		// searching status until onSearchFinished runs.
		new PlaybackSearchTask(this, window, target, start, end).execute();
	}

	/** 搜索结束: 找到录像时从第一段开始回放, 否则显示错误 (没有录像为5300) */
	final void onSearchFinished(PlayWindow window, PlaybackTarget target, Channel channel, boolean found, int errorCode) {
		// Stores the channel handed back by the task, which may be the device's own copy found
		// after login, and plays the span stored on that channel.
		window.channel = channel;
		if (found && PlayManager.getInstance().startPlayback(window.windowView.getSurfaceView(), target.device,
				channel.channelNo, channel.getStartTime(), channel.getEndTime())) {
			window.setState(PlayState.PLAYING);
			PlaybackStatusHelper.showStatus(window, channel.channelNo, target.device.getName(), R.string.kPlayback, false);
		} else {
			// When records were found but startPlayback failed, the task's code is replaced by
			// ErrorReporter's last error; when nothing was found, the task's own code is shown.
			if (found) {
				errorCode = ErrorReporter.getInstance().getLastError();
			}
			window.setState(PlayState.FAIL);
			PlaybackStatusHelper.showErrorStatus(window, channel.channelNo, target.device.getName(), errorCode, false);
		}
		timeRuler.update(getSelectedWindow());
	}

	@Override
	public void refresh() {
		// refresh can run before onCreateView, when the bar does not exist yet.
		if (timeRuler != null) {
			timeRuler.update(getSelectedWindow());
		}
	}
}
