/*
 * Switches the cloud country off the UI thread for the code it was given. It fetches that
 * country's server addresses and, when the DDNS server changes, clears push registrations and
 * resets the stored device configs. It then saves the new country and servers. The result is
 * passed back as a Boolean. On success the popup listener's onConfirm runs; otherwise an error
 * toast is shown.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvoro.Atis.business.api.ServerAddressHolder;
import com.elvoro.Atis.common.config.CloudConfig;
import com.elvoro.Atis.common.constant.DeviceType;
import com.elvoro.Atis.common.error.ErrorReporter;
import com.elvoro.Atis.cloudpush.CloudPushManager;
import com.elvoro.Atis.cloudpush.PushTokenProvider;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.entity.DeviceInfo;
import com.elvoro.Atis.manager.impl.DeviceConfigManagerImpl;
import com.elvoro.Atis.ui.component.ToastUtil;
import com.elvoro.Atis.ui.control.common.MessageUtil;

import java.util.ArrayList;

final class SwitchCountryTask extends AsyncTask {
	final CountryPopup popup;
	private AlertDialog progressDialog = null;
	private int countryCode = -1;
	private ServerAddressHolder serverAddressHolder = new ServerAddressHolder();
	/**
	 * Captured on the background thread when the fetch fails, so onPostExecute can build the
	 * message from it.
	 */
	private int errorCode = -1;

	public SwitchCountryTask(CountryPopup popup, int countryCode) {
		super();
		this.popup = popup;
		this.countryCode = countryCode;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Boolean result = true;
		// The fetch fills serverAddressHolder, and the rest of the method reads the new addresses
		// from it.
		if (CloudAddressManager.getInstance().fetchServerAddresses(
				this.countryCode, this.serverAddressHolder)) {
			String old_ddnsServer = CloudAddressManager.getInstance()
					.getDdnsServer();
			// Re-registration is needed when no DDNS server is stored or the new one differs. For
			// example, stored "a" and new "b" gives true, while "a" and "a" gives false and only
			// saves the addresses.
			boolean mustRegister = (TextUtils.isEmpty(old_ddnsServer)
					|| !old_ddnsServer
					.equals(this.serverAddressHolder.ddnsServer)) ? true : false;
			if (mustRegister) {
				String old_pushServer = CloudAddressManager.getInstance()
						.getDdnsServer();
				// When no address is stored, the center server address is used for the first
				// removal.
				if (TextUtils.isEmpty(old_pushServer)) {
					old_pushServer = CloudConfig.INSTANCE.getCenterServerAddress();
				}
				CloudPushManager.getInstance().removeAllDevices(old_pushServer);

				String new_pushServer = this.serverAddressHolder.ddnsServer;
				// Devices are removed from both the previous address and the new DDNS server
				// before all subscriptions are dropped.
				CloudPushManager.getInstance().removeAllDevices(new_pushServer);

				CloudPushManager.getInstance().unsubscribeAll();

				ArrayList<DeviceInfo> configs = DeviceConfigManagerImpl
						.getInstance().getAllConfigs();
				// Each stored device gets pushState 0, and DDNS devices lose their address. Each
				// config is then written back with false as the second argument.
				for (DeviceInfo deviceInfo : configs) {
					deviceInfo.pushState = 0;
					if (deviceInfo.registerMode == DeviceType.DDNS) {
						deviceInfo.address = "";
					}
					DeviceConfigManagerImpl.getInstance().updateConfig(deviceInfo,
							false);
				}
				// The push token is sent only when one exists. An empty token skips registration.
				String registrationId = PushTokenProvider.getPushToken();
				if (!TextUtils.isEmpty(registrationId)) {
					CloudPushManager.getInstance()
							.registerPushToken(registrationId);
				}
				CloudAddressManager.getInstance().clearPushServer();
			}
			// These three values are saved on every successful fetch, even when no re-registration
			// took place.
			CloudAddressManager.getInstance().setCountryId(this.countryCode);
			CloudAddressManager.getInstance().setDdnsServer(
					this.serverAddressHolder.ddnsServer);
			CloudAddressManager.getInstance().setAlarmServer(
					this.serverAddressHolder.alarmServer);
		} else {
			// On failure nothing is saved.
			result = false;
			this.errorCode = ErrorReporter.getInstance().getLastError();
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean status = (Boolean) result;
		this.progressDialog.dismiss();
		// Assumes the popup's listener is set, as SelectCountryActivity does in onCreate.
		if (status) {
			this.popup.listener.onConfirm();
			return;
		}
		String errorMessage = ErrorReporter.getInstance().getErrorMessage(
				this.errorCode);
		ToastUtil.show(this.popup.context, errorMessage, Toast.LENGTH_LONG);
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog = MessageUtil.showProgressDialog(this.popup.context);
	}

}
