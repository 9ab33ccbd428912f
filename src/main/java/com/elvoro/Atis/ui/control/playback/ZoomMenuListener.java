/*
 * Toggles zoom on the selected window's surface when the ENLARGE toolbar item is clicked; nothing
 * happens unless the window is playing or paused. Turning zoom off is left to
 * PlaybackZoomController.resetZoom.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.ui.component.CustomSurfaceView;
import com.elvoro.Atis.ui.component.OnToolbarItemClickListener;
import com.elvoro.Atis.ui.component.ToolbarItem;
import com.elvoro.Atis.ui.component.ToolbarItemType;
import com.elvoro.Atis.ui.control.liveview.PlayState;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;

final class ZoomMenuListener
    implements OnToolbarItemClickListener
{
    final PlaybackZoomController controller;

    ZoomMenuListener(PlaybackZoomController playbackzoomcontroller)
    {
        controller = playbackzoomcontroller;
    }

    @Override
    public final void onItemClick(ToolbarItem item)
    {
        if (item.getItemData().type == ToolbarItemType.ENLARGE)
        {
            PlayWindow player = null;
            CustomSurfaceView customsurfaceview = null;
            player = controller.fragment.getSelectedWindow();
            if (player != null && (PlayState.PLAYING == player.getState() || PlayState.PAUSE == player.getState()))
                customsurfaceview = player.windowView.getSurfaceView();
            // A null surface here means there is no window in a playable state.
            if (customsurfaceview != null)
                if (controller.zoomed)
                {
                    controller.resetZoom(customsurfaceview);
                } else
                {
                    // The play speed panel is hidden and its item cleared before zoom starts.
                    if (controller.fragment.isPlaySpeedShown())
                    {
                        controller.toolbar.setItemSelected(ToolbarItemType.PLAY_SPEED, false);
                        controller.fragment.showPlaySpeed(false);
                    }
                    // The split mode is saved first so that resetZoom can restore mode 2, and mode
                    // 2 is switched to mode 1 while zoomed.
                    controller.savedMode = controller.fragment.getWindowGroup().getSplitMode();
                    if (controller.fragment.getWindowGroup().getSplitMode() == 2)
                        controller.fragment.getWindowGroup().getSplitController().setSplitMode(1);
                    // From here on, each zoom gesture on the surface reaches PlayManager through
                    // ZoomSurfaceListener.
                    customsurfaceview.setOnZoomListener(new ZoomSurfaceListener(controller, customsurfaceview));
                    controller.setZoomed(true);
                }
        }
    }
}
