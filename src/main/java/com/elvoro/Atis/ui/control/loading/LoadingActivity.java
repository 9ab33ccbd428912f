/*
 * Entry screen that decides, from the shared isLogin flag and whether a notification opened it,
 * whether to jump straight to the main screen, close itself, or start background loading. Starting
 * LoadingTask also sets isLogin to true, so a later launch of this activity is treated as an
 * already running app. Once started, LoadingTask finishes this activity when routing ends.
 */
package com.elvoro.Atis.ui.control.loading;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.cloudpush.CloudMessageParser;
import com.elvoro.Atis.ui.component.PermissionActivity;

public class LoadingActivity extends PermissionActivity {
	@Override
	public final void onPermissionGranted() {
		new LoadingTask(this).execute(null, null, null);
		CustomApplication.getInstance().getAppState().isLogin = true;
	}

	boolean fromNotification = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);

		Intent intent = getIntent();
		// A null intent counts as not coming from a notification; LoadingTask and LoadingRouter
		// read this flag later.
		fromNotification = (intent == null) ? false : intent.getBooleanExtra(
				"is_from_notification", false);

		if (fromNotification) {
			CloudMessageParser.getInstance().handleNotification(getIntent());
		}

		//如果isLogin==true 说明 当前程序已经启动
		if (CustomApplication.getInstance().getAppState().isLogin) {
			if (fromNotification) {
				LoadingRouter.getInstance();
				LoadingRouter.startMainActivity(this, fromNotification);
			} else {
				// The app is already running and this start did not come from a notification: the
				// trace is printed and the activity closes without loading again.
				try {
					throw new Exception("ERROR: LOADING FROM OTHER APPLICATION OR HOME SHELL!");
				} catch (Exception e) {
					e.printStackTrace();
					this.finish();
				}
			}
		}else{
			CustomApplication.getInstance().getAppState();
			// With a saved user name, the dialog is shown instead of loading; otherwise loading
			// starts directly.
			if(!TextUtils.isEmpty(AppPreferences.getInstance().getUserName())){
				dialog.show();
			}else{
				new LoadingTask(this).execute(null, null, null);
				CustomApplication.getInstance().getAppState().isLogin = true;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed so that loading cannot be left partway through.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
