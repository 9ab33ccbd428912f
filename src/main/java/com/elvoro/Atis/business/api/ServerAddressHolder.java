/*
 * Output holder: both fields start null and are filled by fetchServerAddresses.
 */
package com.elvoro.Atis.business.api;

/**
 * The servers of one country, as fetchServerAddresses hands them back.
 */
public final class ServerAddressHolder {

	public String ddnsServer = null;
	public String alarmServer = null;
}
