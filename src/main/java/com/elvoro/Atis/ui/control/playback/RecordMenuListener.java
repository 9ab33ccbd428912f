/*
 * Starts or stops recording of the selected window when the record toolbar item is clicked, but
 * only while that window is playing or paused. Without external storage it just shows a toast.
 * Otherwise the window's playInfo.recording flag picks stop or start in PlayManager, and
 * RecordController.setRecording updates the flag, toolbar and frame only when that call succeeds.
 */
package com.elvoro.Atis.ui.control.playback;

import android.widget.Toast;

import com.elvoro.Atis.R;
import com.elvoro.Atis.business.play.manager.PlayManager;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.ui.component.OnToolbarItemClickListener;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.component.ToolbarItem;
import com.elvoro.Atis.ui.component.ToolbarItemType;
import com.elvoro.Atis.ui.control.common.PlaybackStatusHelper;
import com.elvoro.Atis.ui.control.liveview.PlayState;

final class RecordMenuListener
    implements OnToolbarItemClickListener
{
    final RecordController controller;
    RecordMenuListener(RecordController recordcontroller)
    {
        controller = recordcontroller;
    }

    @Override
    public final void onItemClick(ToolbarItem item)
    {
        if (item.getItemData().type == ToolbarItemType.RECORD)
        {
            // The window is stored on the controller and read back through it below.
            controller.player = controller.fragment.getSelectedWindow();
            if (controller.player != null && (PlayState.PLAYING == controller.player.getState() || PlayState.PAUSE == controller.player.getState()))
            {
                RecordController recordcontroller = controller;
                // Storage is checked before either branch, so stopping is refused as well when
                // storage is gone.
                if (!PlaybackStatusHelper.isExternalStorageAvailable())
                {
                    ToastUtil.show(recordcontroller.fragment.getActivity(), R.string.kExternalStoragyDisable);
                } else
                if (recordcontroller.player.playInfo.recording)
                {
                    // A failed stop leaves everything as it was and shows no message, unlike a
                    // failed start.
                    if (PlayManager.getInstance().stopRecord(recordcontroller.player.windowView.getSurfaceView()))
                        recordcontroller.setRecording(recordcontroller.player, false);
                } else
                if (PlayManager.getInstance().startRecord(recordcontroller.player.windowView.getSurfaceView()))
                    recordcontroller.setRecording(recordcontroller.player, true);
                else
                    ToastUtil.show(recordcontroller.fragment.getActivity(), ErrorReporter.getInstance().getErrorMessage(ErrorReporter.getInstance().getLastError()), Toast.LENGTH_SHORT);
            }
        }
    }
}
