/*
 * Click handler in the local settings fragment that opens the fragment's countryPicker popup,
 * seeded with the country id that CloudAddressManager currently holds.
 */
package com.elvoro.Atis.ui.control.config;

import android.view.View;

import com.elvoro.Atis.cloud.CloudAddressManager;

final class LocalConfigCountryClickListener implements View.OnClickListener {
	final LocalConfigFragment fragment;

	LocalConfigCountryClickListener(LocalConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 弹出国家选择, 当前国家为选中项
		this.fragment.countryPicker.showPopup(CloudAddressManager.getInstance().getCountryId());
	}
}
