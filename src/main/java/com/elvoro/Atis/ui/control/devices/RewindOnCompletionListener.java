package com.elvoro.Atis.ui.control.devices;

import android.media.MediaPlayer;

/*
 * 扫描二维码界面的声音播放完成监听器
 * 
 * **/
final class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivity activity;

    RewindOnCompletionListener(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    /**
     * Leaves the player at the start after each completion, ready to be started again.
     */
    @Override
	public void onCompletion(MediaPlayer player) {
      // Rewind so the sound can be played again.
      player.seekTo(0);
    }
}
