/*
 * Implemented by screens that delete a device by id when DeleteConfirmListener calls them.
 */
package com.elvoro.Atis.ui.control.common;

/**
 * 设备操作（删除）
 */
public interface DeviceManager {

	void deleteDevice(long id);
}
