/*
 * Tracks whether zoom is active on the playback view and keeps the ENLARGE toolbar item and the
 * fragment's active toolbar item in step with it. ZoomMenuListener turns zoom on and saves the
 * split mode in savedMode. resetZoom turns it off: it restores split mode 2 if that was saved,
 * detaches the surface's zoom listener and clears the zoom in PlayManager.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.ui.component.CustomSurfaceView;
import com.elvoro.Atis.ui.component.Toolbar;
import com.elvoro.Atis.ui.component.ToolbarItemType;

public final class PlaybackZoomController
{
    Toolbar toolbar;
    PlaybackFragment fragment;
    boolean zoomed;

    int savedMode;
	
	public PlaybackZoomController(PlaybackFragment playbackfragment, Toolbar playbackToolbar)
    {
        zoomed = false;
        // savedMode stays -1 until a zoom saves the split mode.
        savedMode = -1;

        fragment = playbackfragment;
        toolbar = playbackToolbar;
        
        toolbar.addItemClickListener(new ZoomMenuListener(this));
    }
	
	final void setZoomed(boolean flag)
	{
	    zoomed = flag;
	    toolbar.setItemSelected(ToolbarItemType.ENLARGE, flag);
	    if (flag)
	        fragment.getToolbarState().setActiveItem(ToolbarItemType.ENLARGE);
	    else
	        fragment.getToolbarState().setActiveItem(null);
	}
	
	public final void resetZoom(CustomSurfaceView customsurfaceview)
	{
	    if (savedMode == 2)
	        fragment.getWindowGroup().getSplitController().setSplitMode(2);
	    customsurfaceview.setOnZoomListener(null);
	    PlayManager.getInstance().setZoom(customsurfaceview, false, null, null);
	    setZoomed(false);
	}
}
