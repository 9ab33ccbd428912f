/*
 * Returns the cloud push token. It prefers the current GCM registration id and stores it in
 * AppPreferences.
 */
package com.elvoro.Atis.cloudpush;

import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.app.config.AppPreferences;

/**
 * 
 * 接收云推送令牌（TOKEN）类
 */
public final class PushTokenProvider {

	/**
	 * 获取TOKEN <br>
	 * 
	 * 
	 * @return 返回TOKEN <br>
	 *         <p>
	 *         安卓返回值：{@link AppPreferences#getPushToken()}
	 */
	public static String getPushToken() {
		String token = null;
		try {
			token = GCMRegistrar.getRegistrationId(CustomApplication.getInstance()
					.getApplicationContext());
			if (!TextUtils.isEmpty(token)) {
				AppPreferences.getInstance().setPushToken(token);

			}
			// The value is always read back from preferences, so an empty GCM id falls back to the
			// token stored earlier.
			token = AppPreferences.getInstance().getPushToken();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception makes the method return null.
			token = null;
		}
		return token;
	}

}
