/*
 * Results arrive one at a time through this single method.
 */
package com.elvoro.Atis.device.wifi;

/**
 * Told of each device found after a Wi-Fi configuration.
 */
public interface ConnectCallback {

	void onResult(ConnectResult result);
}
