/*
 * Public final class with no members; it holds no state and no behaviour.
 */
package com.elvoro.Atis.ui.control.devices;

public final class DeviceControlHelper {



}
