/*
 * Forwards each zoom gesture on one surface to PlayManager, turning zoom on with the two regions
 * the surface reports. ZoomMenuListener installs it and resetZoom removes it.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.business.play.ZoomRegion;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.ui.component.CustomSurfaceView;
import com.elvoro.Atis.ui.component.OnZoomListener;

final class ZoomSurfaceListener
    implements OnZoomListener
{
    final PlaybackZoomController controller;
    private final CustomSurfaceView surfaceView;

    ZoomSurfaceListener(PlaybackZoomController playbackzoomcontroller, CustomSurfaceView customsurfaceview)
    {
        controller = playbackzoomcontroller;
        surfaceView = customsurfaceview;
    }

    @Override
    public final void onZoom(ZoomRegion first, ZoomRegion second)
    {
        if (surfaceView != null)
        {
            PlayManager.getInstance().setZoom(surfaceView, true, first, second);
        }
    }
}
