/*
 * Owns the record toolbar item for playback. It registers RecordMenuListener for clicks and
 * RecordStateListener with PlayManager. setRecording shows whether a window is recording through
 * its playInfo flag, the toolbar selection and the window's record frame.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.ui.component.Toolbar;
import com.elvoro.Atis.ui.component.ToolbarItemType;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;

public final class RecordController
{
	PlaybackFragment fragment;
	Toolbar toolbar;
	PlayWindow player;
	
	public RecordController(PlaybackFragment playbackfragment, Toolbar playbackToolbar)
    {
        fragment = playbackfragment;
        toolbar = playbackToolbar;
        
        toolbar.addItemClickListener(new RecordMenuListener(this));
        PlayManager.getInstance().addListener(new RecordStateListener(this));
    }
	
	public final void setRecording(PlayWindow window, boolean flag)
    {
        // playInfo may be null; the toolbar and record frame are updated either way.
        if (window.playInfo != null)
            window.playInfo.recording = flag;
        toolbar.setItemSelected(ToolbarItemType.RECORD, flag);
        window.windowView.setRecordFrameVisible(flag);
    }

}
