/*
 * Posted when configuration fails to start; it stops the attempt on the config activity's handler.
 */
package com.elvoro.Atis.ui.control.devices.wifi;

final class StopConnectRunnable implements Runnable {

	final ConnectRunnable owner;
	
	StopConnectRunnable(ConnectRunnable owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.activity.stopConnecting();
	}

}
