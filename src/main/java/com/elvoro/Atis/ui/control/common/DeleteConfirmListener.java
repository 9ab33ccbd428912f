/*
 * Dialog button handler that passes the id fixed at construction to DeviceManager.deleteDevice
 * when clicked.
 */
package com.elvoro.Atis.ui.control.common;

import android.content.DialogInterface;

/**
 * 确认删除对话框的“确认”按钮：删除指定ID的设备
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DeviceManager manager;

	private final long id;

	public DeleteConfirmListener(DeviceManager manager, long id) {
		this.manager = manager;
		this.id = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.deleteDevice(id);
	}
}
