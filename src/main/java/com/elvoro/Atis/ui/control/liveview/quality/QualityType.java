/*
 * Kinds of quality setting that tag each QualityGroup.
 */
package com.elvoro.Atis.ui.control.liveview.quality;

public enum QualityType {

	STREAM,
	RESOLUTION,
	FRAMERATE,
	BITRATE,
}
