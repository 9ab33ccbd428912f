/*
 * Stores the new surface size in ScreenSizeHolder and, when auto refresh is on, posts a
 * ViewportRunnable to redraw the time ruler.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.ui.component.OnSizeChangedListener;
import com.elvoro.Atis.ui.control.common.ScreenSizeHolder;

final class SurfaceSizeListener
	implements OnSizeChangedListener
{

	final PlaybackFragment fragment;

	SurfaceSizeListener(PlaybackFragment playbackfragment)
	{
		fragment = playbackfragment;
	}

	@Override
	public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		// Only a change along exactly one axis counts: 800x480 to 800x600 passes, while 800x480 to
		// 480x800 changes both sides and is skipped.
		if (Math.abs(oldWidth - width) == 0 && Math.abs(oldHeight - height) > 0 || Math.abs(oldHeight - height) == 0 && Math.abs(oldWidth - width) > 0)
		{
			ScreenSizeHolder.setSize(width, height);
			if (CustomApplication.getInstance().getConfig().isAutoRefresh())
				fragment.handler.post(new ViewportRunnable(this));
		}
	}
}
