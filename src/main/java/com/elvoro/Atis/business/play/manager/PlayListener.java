/*
 * Single-method callback registered through PlayManager.addListener; it receives the surface whose
 * recording ended.
 */
package com.elvoro.Atis.business.play.manager;

import com.elvoro.Atis.ui.component.CustomSurfaceView;

/**
 * Told when a recording ends without a stopRecord call (the stream of the surface was stopped).
 */
public interface PlayListener {
	void onRecordStopped(CustomSurfaceView surfaceView);
}
