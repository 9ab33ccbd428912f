/*
 * Next button handler for the prepare screen; it opens the config screen, which starts connecting
 * as soon as it is created.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

import android.content.Intent;
import android.view.View;

final class PrepareNextListener implements View.OnClickListener {

	final WiFiPrepareActivity activity;
	
	PrepareNextListener(WiFiPrepareActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, WiFiConfigActivity.class));
	}

}
