/*
 * Each speed button gets its own listener, holding a fixed speed value.
 */
package com.elvoro.Atis.ui.control.playback;

import android.view.View;
import android.widget.Toast;

import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.control.liveview.PlayState;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;

/**
 * 速度面板的一个按钮: 设置选中窗口的回放速度 (0正常, 正数快, 负数慢).
 */
final class PlaySpeedClickListener implements View.OnClickListener {

	final PlaybackFragment fragment;
	final int speed;

	PlaySpeedClickListener(PlaybackFragment owner, int playSpeed) {
		fragment = owner;
		speed = playSpeed;
	}

	@Override
	public final void onClick(View view) {
		PlayWindow window = fragment.getSelectedWindow();
		// With no selected window, or one that is neither PLAYING nor PAUSE, the tap is ignored
		// and no message is shown.
		if (window == null || (window.getState() != PlayState.PLAYING && window.getState() != PlayState.PAUSE)) {
			return;
		}
		// On success, the fragment is told which button was pressed. On failure, the toast text
		// comes from the last error recorded by ErrorReporter.
		if (PlayManager.getInstance().setSpeed(window.windowView.getSurfaceView(), speed)) {
			fragment.onSpeedChanged(view);
		} else {
			ToastUtil.show(fragment.getActivity(),
					ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastError()), Toast.LENGTH_SHORT);
		}
	}
}
