/*
 * Holds the account name, password and login area from the constructor and, on a worker thread,
 * passes them to EzvizLoginManager's login. The task's Boolean result is exactly that call's
 * return value.
 */
package com.elvoro.Atis.ui.control.ezviz;

import android.content.Context;
import android.os.AsyncTask;

import com.elvoro.Atis.business.ezviz.EzvizLoginManager;

/**
 * Signs in to the cloud account in the background; the outcome is read from EzvizLoginManager.
 */
public class EzvizLoginTask extends AsyncTask<Void, Void, Boolean> {

	private final String userName;
	private final String password;
	private final String loginArea;

	public EzvizLoginTask(Context context, String userName, String password, String verifyCode, String verifySession, String loginArea) {
		this.userName = userName;
		this.password = password;
		this.loginArea = loginArea;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return EzvizLoginManager.getInstance().login(userName, password, loginArea);
	}
}
