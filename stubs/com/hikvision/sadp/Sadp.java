package com.hikvision.sadp;

/**
 * Stand-in for the device discovery library (SADP): while started it reports every simulated
 * device that has joined the network (com.hikvision.netsdk.SimulatedDevices), first after a short
 * moment and then at the request interval, until stopped.
 */
public final class Sadp {

	private static Sadp instance = null;

	private SadpReporter reporter = null;
	volatile int intervalSeconds = 10;

	private Sadp() {
	}

	public static synchronized Sadp getInstance() {
		if (instance == null) {
			instance = new Sadp();
		}
		return instance;
	}

	public synchronized boolean SADP_Start_V30(DeviceFindCallBack callback) {
		if (reporter != null || callback == null) {
			return false;
		}
		reporter = new SadpReporter(this, callback);
		new Thread(reporter).start();
		return true;
	}

	public void SADP_SetAutoRequestInterval(int seconds) {
		intervalSeconds = seconds;
	}

	public synchronized boolean SADP_Stop() {
		if (reporter == null) {
			return false;
		}
		reporter.running = false;
		reporter = null;
		return true;
	}
}
