/*
 * Runnable that winds the app down. It stops the device login manager and logs out every
 * configured device immediately. It then clears the login and initialized flags in the shared app
 * state and finishes every activity on the activity stack.
 */
package com.elvoro.Atis.ui.control.main;

import com.elvoro.Atis.app.ActivityStack;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.business.api.DeviceLoginBusiness;
import com.elvoro.Atis.device.DeviceLoginManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;

/**
 * 退出应用: 登出所有设备, 重置应用状态, 结束仍在的Activity; 进程不结束, 下次启动重新加载
 */
final class ExitTask implements Runnable {
	final RootActivity activity;

	ExitTask(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DeviceLoginBusiness loginManager = DeviceLoginManager.getInstance();
		loginManager.stop();
		for (DeviceInfo device : DeviceConfigManagerImpl.getInstance().getAllConfigs()) {
			loginManager.logoutImmediately(device);
		}
		CustomApplication.getInstance().getAppState().isLogin = false;
		CustomApplication.getInstance().getAppState().initialized = false;
		ActivityStack.getInstance().finishAll();
	}
}
