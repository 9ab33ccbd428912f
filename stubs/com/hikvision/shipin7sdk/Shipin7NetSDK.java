package com.hikvision.shipin7sdk;

/**
 * Stand-in for the cloud account SDK: the session of the signed-in cloud account. The sign-in
 * stand-in refuses every sign-in, so there is none (the record search stand-in does not ask).
 */
public final class Shipin7NetSDK {

	private Shipin7NetSDK() {
	}

	public static String getSessionId() {
		return null;
	}
}
