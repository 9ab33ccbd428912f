/*
 * LiveStartTask moves windows from STOP or FAIL to CONNECTING, and then to PLAYING, FAIL or STOP.
 */
package com.elvoro.Atis.ui.control.liveview;

/**
 * State of one play window.
 */
public enum PlayState {
	STOP,
	CONNECTING,
	PLAYING,
	PAUSE,
	FAIL,
}
