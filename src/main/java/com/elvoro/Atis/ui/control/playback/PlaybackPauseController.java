/*
 * Owns the play/pause toolbar item for the playback fragment. It registers a PlayPauseMenuListener
 * on the toolbar, shows a window's paused state as that item's selection, and reports failures.
 * The listener writes the clicked window into player before it calls showLastError.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.ui.component.Toolbar;
import com.elvoro.Atis.ui.component.ToolbarItemType;
import com.elvoro.Atis.ui.control.common.PlaybackStatusHelper;
import com.elvoro.Atis.ui.control.liveview.PlayState;
import com.elvoro.Atis.ui.control.liveview.PlayWindow;

public final class PlaybackPauseController
{
    PlayWindow player;
    private Toolbar toolbar;
    PlaybackFragment fragment;
	
	public PlaybackPauseController(PlaybackFragment playbackfragment, Toolbar playbackToolbar)
    {
        fragment = playbackfragment;
        toolbar = playbackToolbar;
        
        toolbar.addItemClickListener(new PlayPauseMenuListener(this));
    }
	
	public final void updatePauseState(PlayWindow window)
    {
        // Only PAUSE selects the item; every other state clears it.
        if (window.getState() == PlayState.PAUSE){
            toolbar.setItemSelected(ToolbarItemType.PLAY_PAUSE, true);
        }
        else
        {
            toolbar.setItemSelected(ToolbarItemType.PLAY_PAUSE, false);
        }
            
    }
	
	final void showLastError()
    {
        // player must already be set; PlayPauseMenuListener fills it in before calling this.
        int channelNo = player.channel.getChannelNo();
        String deviceName = player.playInfo.deviceName;
        int errorCode = ErrorReporter.getInstance().getLastError();
        PlaybackStatusHelper.showErrorStatus(player, channelNo, deviceName, errorCode, false);
    }
}
