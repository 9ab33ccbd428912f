/*
 * Dispatches clicks on the channel list screen by comparing the clicked view with the activity's
 * button and tab fields.
 */
package com.elvoro.Atis.ui.control.playback;

import android.view.View;

final class PlaybackChannelListClickListener
	implements android.view.View.OnClickListener
{
	final PlaybackChannelListActivity activity;

	PlaybackChannelListClickListener(final PlaybackChannelListActivity playbackchannellistactivity)
	{
		activity = playbackchannellistactivity;
		
	}

	public final void onClick(final View view)
	{
		if (view == activity.backButton)
			activity.finish();
		else
		if (view == activity.firstTab || view == activity.secondTab || view == activity.thirdTab || view == activity.fourthTab)
		{
			// Tab switches and confirm are both skipped while the loader is still loading.
			if (!activity.loader.loading)
			{
				activity.switchTab(view);
				// After a tab switch the list scrolls back to its first row.
				activity.listView.setSelection(0);
			}
		} else
		if (view == activity.actionButton)
			PlaybackChannelListActivity.toggleTimePanel(activity);
		else
		if (view == activity.closeButton)
		{
			activity.finish();
		} else
		{
			if (view == activity.okButton){
				if(!activity.loader.loading)
				activity.confirm();
			}
				
		}
			
	}
}
