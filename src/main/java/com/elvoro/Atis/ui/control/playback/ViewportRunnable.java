/*
 * Redraws the fragment's time ruler over its current start and end time after a surface size
 * change.
 */
package com.elvoro.Atis.ui.control.playback;

final class ViewportRunnable
	implements Runnable
{
	final SurfaceSizeListener owner;

	ViewportRunnable(SurfaceSizeListener surfacesizelistener)
	{
		owner = surfacesizelistener;
	}

	public final void run()
	{
		owner.fragment.timeRuler.refresh(owner.fragment.timeRuler.getStartTime(), owner.fragment.timeRuler.getEndTime());
	}
}
