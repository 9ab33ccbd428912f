/*
 * Resets the RecordController's recording state when a recording stops on a surface.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.business.play.manager.PlayListener;
import com.elvoro.Atis.ui.component.CustomSurfaceView;

/**
 * 录像自己停止时 (如回放被停止) 恢复录像按钮和录像框.
 */
final class RecordStateListener implements PlayListener {

	final RecordController controller;

	RecordStateListener(RecordController recordController) {
		controller = recordController;
	}

	@Override
	public final void onRecordStopped(CustomSurfaceView surfaceView) {
		// Ignored when the controller has no player or the stopped surface belongs to another
		// window.
		if (controller.player != null && controller.player.windowView.getSurfaceView() == surfaceView) {
			controller.setRecording(controller.player, false);
		}
	}
}
