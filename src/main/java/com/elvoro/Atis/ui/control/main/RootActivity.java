/*
 * Main activity that builds the MainController, turns incoming intents into page switches, asks
 * for confirmation before exiting on back, forwards each ACTION_DOWN to a registered fragment
 * callback, and resyncs the controller's page state from BaseFragment.currentPage on resume.
 */
package com.elvoro.Atis.ui.control.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.ui.component.MyFrameLayout;

public class RootActivity extends FragmentActivity {
  
	MainController mainController;
	ProgressDialog logoutDialog;
	private ActivityViewFinder viewFinder;
	private ActivityTouchListener resumeCallback;

	/**
	 * 处理触发该Activity的Intent
	 * 
	 * @param intent
	 *            要处理的Intent
	 */
	private void handleIntent(Intent intent) {
		// A null intent switches nothing; a missing switch_to_fragment extra means live view.
		int page;
		if (intent != null) {
			page = intent.getIntExtra("switch_to_fragment",
					BaseFragment.LIVE_VIEW);
			if (page == BaseFragment.LIVE_VIEW) {
				// The replay extra is only read for live view, and the flag is set before
				// switchPage so that call sees it.
				if (intent.getBooleanExtra("is_need_replay_liveview", false)) {
					this.mainController.replayRequested = true;
					this.mainController.switchPage(BaseFragment.LIVE_VIEW);
					return;
				}
			}
			this.mainController.switchPage(page);
		}
	}

	/** 显示正在退出的进度对话框 */
	static void showLogoutProgress(RootActivity activity) {
		// Kept on the activity so exitApp can cancel it later.
		activity.logoutDialog = new ProgressDialog(activity);
		activity.logoutDialog.setMessage(activity.getString(R.string.kLogoutting));
		activity.logoutDialog.setIndeterminate(true);
		// Not cancelable; exitApp is what closes it.
		activity.logoutDialog.setCancelable(false);
		activity.logoutDialog.show();
	}

	public final MainController getMainController() {
		return this.mainController;
	}

	/**
	 * Only one callback is kept; each registration replaces the previous one.
	 */
	public final void setResumeCallback(ActivityTouchListener callback) {
		this.resumeCallback = callback;
	}

	/**
	 * Needs mainController, which exists only after onCreate.
	 */
	public final FrameLayout getWrapLayout() {
		return this.mainController.wrapLayout;
	}
	
	public final MyFrameLayout getContentLayout() {
		return mainController.contentLayout;
	}

	/**
	 * The dialog is cancelled and the activity finished before ExitTask starts on its own thread.
	 */
	public final void exitApp() {
		logoutDialog.cancel();
		finish();
		new Thread(null, new ExitTask(this)).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN triggers the refresh, and the event is still dispatched normally.
		if (resumeCallback != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			resumeCallback.refreshLiveView();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		this.viewFinder = new ActivityViewFinder(this);
		// The controller is built after setContentView, because its constructor looks up views in
		// this layout.
		this.mainController = new MainController(this.viewFinder);
		// The launch intent is handled only once the controller exists.
		this.handleIntent(this.getIntent());
		com.elvoro.Atis.app.ActivityStack.getInstance().mainActivity = this;
    
		CustomApplication.getInstance().getAppState().initialized = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
	    // Back is always consumed here, so the activity closes only through the confirm button.
	    AlertDialog.Builder logoutDialogBuilder = new AlertDialog.Builder(RootActivity.this);
	    logoutDialogBuilder.setTitle(R.string.kPrompt);
      logoutDialogBuilder
          .setMessage(new StringBuilder(String.valueOf(getResources().getString(R.string.kLogoutApp))).append("?").toString());
      logoutDialogBuilder.setPositiveButton(R.string.kConfirm, new ExitConfirmListener(RootActivity.this));
      logoutDialogBuilder.setNegativeButton(R.string.kCancel, new ExitCancelListener(RootActivity.this));
      logoutDialogBuilder.create().show();
      return true;
	  } else {
	    return super.onKeyDown(keyCode, event);
	  }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent delivered to the running instance switches pages the same way as the launch
		// intent.
		this.handleIntent(intent);
	}

	@Override
	protected void onResume() {
		// Setting both to the same page makes the next switchPage to a different page treat that
		// page as the one being left.
		this.mainController.previousPage = BaseFragment.currentPage;
		this.mainController.currentPage = BaseFragment.currentPage;
		this.mainController.highlightMenuItem(BaseFragment.currentPage);
		super.onResume();
	}
}
