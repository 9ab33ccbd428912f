/*
 * Stand-in for Google's GCM client library (com.google.android.gcm.GCMRegistrar), which cannot be
 * had here. Push registration is a sign-in-like service: this plain stand-in answers the
 * registration id that a run or test sets in the system property "gcm.registration_id", and ""
 * (not registered) when none is set.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	/**
	 * The context is ignored here, while the GCM library reads the stored id from the app's own
	 * preferences.
	 */
	public static String getRegistrationId(Context context) {
		return System.getProperty("gcm.registration_id", "");
	}
}
