/*
 * Base for the main-screen fragments, holding the shared page ids and the static current page, a
 * wake lock, keyguard control, keyboard hiding on touch, and a live view task tied to landscape
 * mode. In landscape, onResume starts a LiveViewTask and onPause cancels it. For the fragment
 * whose page is on screen, rotating to landscape starts then pauses the task, and rotating to
 * portrait stops it and clears the pause. The paused flag is shared with LiveViewResumeCallback,
 * which clears it when the task reports a resume, while FragmentResumeCallback refreshes the task
 * on touches once RootActivity has it registered.
 */
package com.elvoro.Atis.ui.control.main;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.ui.control.liveview.LiveViewFragment;
import com.elvoro.Atis.ui.control.liveview.LiveViewTask;
import com.elvoro.Atis.ui.control.playback.PlaybackFragment;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener,
    OrientationAware {
	/** id计数器，用于生成页面ID */
	public static int idCounter = 0;
	/** 直播页面 */
	public static final int LIVE_VIEW = idCounter++;
	/** 回放页面 */
	public static final int PLAYBACK = idCounter++;
	/** 本地设备列表页面 */
	public static final int LOCAL_DEVICE = idCounter++;
	/** 无页面 */
	public static final int NO_PAGE = -1;
  /** 图片视频页面 */
	public static final int PICTURES = idCounter++;
	/** 未设置页面 */
	public static final int UNSET = -1;
	/** 本地配置页面 */
	public static final int CONFIG = idCounter++;
	/** 当前页面 */
	public static int currentPage = LIVE_VIEW;

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private ActivityTouchListener resumeCallback;
	/**
	 * Set true only when a task exists to pause; cleared by resumeLiveView.
	 */
	protected boolean paused = false;
	private boolean keyguardDisabled = false;
	public FragmentOwner owner;
	LiveViewTask liveViewTask;

	public static void setCurrentPage(int page) {
		currentPage = page;
	}

	/**
	 * 设置当前Fragment所在Activity的orientation<br>
	 * 
	 * @param orientation
	 *            屏幕方向
	 */
	public final void setRequestedOrientation(int orientation) {
		// getActivity is null before the fragment is attached, so this needs an attached fragment.
		this.getActivity().setRequestedOrientation(orientation);
	}

	/**
	 * 设置负责处理事件的Owner
	 * 
	 * @param owner
	 */
	public final void setOwner(FragmentOwner owner) {
		this.owner = owner;
	}

	/** 停止直播(直接处理) */
	public void pauseLiveView() {
		// With no task, paused stays false, so toggleLiveView keeps choosing pause.
		if (this.liveViewTask != null) {
			this.paused = true;
			liveViewTask.refresh();
		}
	}

	/** 开始直播(直接处理) */
	public void resumeLiveView() {
		this.paused = false;
	}

	/**
	 * 切换状态: 已暂停则恢复, 否则暂停
	 */
	public final void toggleLiveView() {
		if (this.paused) {
			resumeLiveView();
		} else {
			pauseLiveView();
		}
	}

	/**
	 * The callback is made in onCreate; only then is anything handed to RootActivity, which keeps
	 * just the latest one.
	 */
	protected final void registerResumeCallback() {
		if (resumeCallback != null) {
			((RootActivity) this.getActivity()).setResumeCallback(resumeCallback);
		}
	}

	public final void acquireWakeLock() {
		// The wake lock is created in onCreate, so this needs onCreate to have run; the isHeld
		// check keeps the reference-counted lock from being acquired twice.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	public final void releaseWakeLock() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * The flag limits this to one disable per fragment instance.
	 */
	public final void disableKeyguard() {
		if (!keyguardDisabled) {
			((KeyguardManager) this.getActivity().getSystemService(
					Context.KEYGUARD_SERVICE)).newKeyguardLock("BaseFragment")
					.disableKeyguard();

			keyguardDisabled = true;
		}
	}

	public final RootActivity getRootActivity() {
		return (RootActivity) this.getActivity();
	}

	public abstract void refresh();

	@Override
	public final void applyOrientation(boolean menuOpen) {
		// Example: a LiveViewFragment with the menu closed gets UNSPECIFIED and may rotate; with
		// the menu open, or for any other fragment type, it is locked to portrait.
		if ((this instanceof LiveViewFragment || this instanceof PlaybackFragment)
				&& !menuOpen) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the fragment of the page on screen reacts. startLiveView must run before
		// pauseLiveView, because pausing does nothing while no task exists.
		if ((currentPage == LIVE_VIEW && this instanceof LiveViewFragment)
				|| (currentPage == PLAYBACK && this instanceof PlaybackFragment)) {
			if (CustomApplication.getInstance().getScreenParams().isLandscape()) {
				((RootActivity) getActivity()).getWrapLayout()
						.setVisibility(View.GONE);
				this.startLiveView();
				this.pauseLiveView();
			} else {
				((RootActivity) getActivity()).getWrapLayout()
						.setVisibility(View.VISIBLE);
				// Portrait cancels the task first, then clears the paused flag.
				this.stopLiveView();
				this.resumeLiveView();
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		powerManager = (PowerManager) ((RootActivity) this.getActivity()).getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired; the class
		// name serves as the lock tag.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getName());

		// Created here but only handed to the activity by registerResumeCallback.
		resumeCallback = new FragmentResumeCallback(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		// Only in landscape does leaving the screen cancel the task, matching onResume which only
		// starts one in landscape.
		if (CustomApplication.getInstance().getScreenParams().isLandscape()) {
      this.stopLiveView();
    }
		super.onPause();
	}

	@Override
	public void onResume() {
	  if (CustomApplication.getInstance().getScreenParams().isLandscape()) {
      this.startLiveView();
    }
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager inputManager = (InputMethodManager) ((RootActivity) getActivity())
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only ACTION_DOWN hides the keyboard, and false is returned so the touch still reaches
		// other handlers.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (((RootActivity) getActivity()).getCurrentFocus() != null
					&& ((RootActivity) getActivity()).getCurrentFocus()
							.getWindowToken() != null) {
				inputManager.hideSoftInputFromWindow(
						((RootActivity) getActivity()).getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return false;
	}

	/** 启动/停止直播任务 **/
	private void startLiveView() {
		// At most one task exists; a second start is a no-op while the reference is set.
		if (this.liveViewTask == null) {
			this.liveViewTask = new LiveViewTask(new LiveViewResumeCallback(this));
			this.liveViewTask.execute(null, null, null);
		}
	}

	private void stopLiveView() {
		if (this.liveViewTask != null) {
			// The reference is dropped after cancel(false), so the next startLiveView builds a new
			// task rather than reusing this one.
			this.liveViewTask.cancel(false);
			this.liveViewTask = null;
		}
	}
}
