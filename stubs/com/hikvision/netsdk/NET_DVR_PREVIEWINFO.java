package com.hikvision.netsdk;

import android.view.SurfaceHolder;

// Stand-in for the device SDK structure NET_DVR_PREVIEWINFO: only the fields the project uses.
public final class NET_DVR_PREVIEWINFO {

	public int lChannel;
	public SurfaceHolder hHwnd;
}
