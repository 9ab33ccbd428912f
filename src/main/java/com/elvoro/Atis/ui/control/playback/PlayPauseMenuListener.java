/*
 * Pauses or resumes the selected window when the play/pause toolbar item is clicked, and ignores
 * windows that are neither playing nor paused. PlayManager does the pause or resume on the
 * window's surface. The window state, toolbar selection, time bar and status text change only when
 * that call succeeds, and a failure is reported through the controller's showLastError.
 */
package com.elvoro.Atis.ui.control.playback;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.ui.component.OnToolbarItemClickListener;
import com.elvoro.Atis.ui.component.ToolbarItem;
import com.elvoro.Atis.ui.component.ToolbarItemType;
import com.elvoro.Atis.ui.control.common.PlaybackStatusHelper;
import com.elvoro.Atis.ui.control.liveview.PlayState;

final class PlayPauseMenuListener
    implements OnToolbarItemClickListener
{
    final PlaybackPauseController controller;
    PlayPauseMenuListener(PlaybackPauseController playbackpausecontroller)
    {
        controller = playbackpausecontroller;
    }

    @Override
    public final void onItemClick(ToolbarItem item)
    {
        if (item.getItemData().type == ToolbarItemType.PLAY_PAUSE)
        {
            // The selected window is kept on the controller so that showLastError reports for the
            // same one.
            controller.player = controller.fragment.getSelectedWindow();
            if (controller.player != null && (PlayState.PLAYING == controller.player.getState() || PlayState.PAUSE == controller.player.getState()))
            {
                PlaybackPauseController playbackpausecontroller = controller;
                // The current state picks the direction: PLAYING pauses and PAUSE resumes.
                if (playbackpausecontroller.player.getState() == PlayState.PLAYING)
                {
                    // Nothing changes when PlayManager refuses, so the window, toolbar and time
                    // bar still match the stream.
                    if (PlayManager.getInstance().pause(playbackpausecontroller.player.windowView.getSurfaceView()))
                    {
                        playbackpausecontroller.player.setState(PlayState.PAUSE);
                        // updatePauseState reads the state that was just set, so setState has to
                        // come first.
                        playbackpausecontroller.updatePauseState(playbackpausecontroller.player);
                        // The time bar is paused for this window and then redrawn.
                        playbackpausecontroller.fragment.getTimeBarController().timeBar.pause(playbackpausecontroller.player);
                        playbackpausecontroller.fragment.getTimeBarController().timeBar.update(playbackpausecontroller.player);
                        int channelNo = playbackpausecontroller.player.channel.getChannelNo();
                        String deviceName = playbackpausecontroller.player.playInfo.deviceName;
                        int statusRes = R.string.kPausing;
                        // The window's status line shows the pausing text for its channel and
                        // device.
                        PlaybackStatusHelper.showStatus(playbackpausecontroller.player, channelNo, deviceName, statusRes, false);
                    } else
                    {
                        // showLastError reads controller.player, which was set above, and the last
                        // error code from ErrorReporter.
                        playbackpausecontroller.showLastError();
                    }
                } else
                if (playbackpausecontroller.player.getState() == PlayState.PAUSE)
                {
                    // Resuming mirrors pausing, except that the time bar is only redrawn and the
                    // status shows the playback text.
                    if (PlayManager.getInstance().resume(playbackpausecontroller.player.windowView.getSurfaceView()))
                    {
                        playbackpausecontroller.player.setState(PlayState.PLAYING);
                        playbackpausecontroller.updatePauseState(playbackpausecontroller.player);
                        playbackpausecontroller.fragment.getTimeBarController().timeBar.update(playbackpausecontroller.player);
                        int channelNo = playbackpausecontroller.player.channel.getChannelNo();
                        String deviceName = playbackpausecontroller.player.playInfo.deviceName;
                        int statusRes = R.string.kPlayback;
                        PlaybackStatusHelper.showStatus(playbackpausecontroller.player, channelNo, deviceName, statusRes, false);
                    } else
                    {
                        playbackpausecontroller.showLastError();
                    }
                }
            }
        }
    }
}
