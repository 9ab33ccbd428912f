/*
 * Serializable holder for one live-view quality choice: stream, resolution, frame rate and bitrate
 * as plain ints, plus a display title. Values start at 0 and an empty title, and the setters store
 * whatever they receive without checks.
 */
package com.elvoro.Atis.ui.control.liveview.quality;

import java.io.Serializable;

public final class QualityConfig implements Serializable {

	private int resolution = 0;
	private int framerate = 0;
	private int bitrate = 0;
	private int stream = 0;
	private String title = "";

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFramerate() {
		return framerate;
	}

	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public int getStream() {
		return stream;
	}

	public void setStream(int stream) {
		this.stream = stream;
	}

	public String getTitle() {
		
		return title;
	}

}
