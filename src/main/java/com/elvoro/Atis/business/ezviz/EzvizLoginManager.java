/*
 * Process-wide, lazily created sign-in object that never signs in: the status is always NOT_LOGIN,
 * and login always returns false whatever the arguments.
 */
package com.elvoro.Atis.business.ezviz;

import com.elvoro.Atis.business.login.LoginStatus;

/**
 * Cloud account sign-in. The account service cannot be reached here: this plain stand-in refuses
 * every sign-in, so the app goes on without the cloud account.
 */
public final class EzvizLoginManager {

	private static EzvizLoginManager instance = null;

	private EzvizLoginManager() {
	}

	/**
	 * Created on the first call, under the class lock.
	 */
	public static synchronized EzvizLoginManager getInstance() {
		if (instance == null) {
			instance = new EzvizLoginManager();
		}
		return instance;
	}

	public LoginStatus getLoginStatus() {
		return LoginStatus.NOT_LOGIN;
	}

	/** Always refused. */
	public boolean login(String userName, String password, String loginArea) {
		return false;
	}
}
