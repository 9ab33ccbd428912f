/*
 * Receives country picker events for the local settings fragment. A selected code is handed to the
 * fragment's change-country dialog and is not stored here, and a confirm redraws the country text
 * from the id CloudAddressManager now holds.
 */
package com.elvoro.Atis.ui.control.config;

import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.ui.control.loading.country.CountrySelectListener;

final class LocalConfigCountryListener implements CountrySelectListener {
	final LocalConfigFragment fragment;

	LocalConfigCountryListener(LocalConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCountrySelected(int countryCode) {
		LocalConfigFragment.showChangeCountryDialog(this.fragment, countryCode);
	}

	/** 切换成功后, 国家已保存, 显示新的国家 */
	@Override
	public final void onConfirm() {
		this.fragment.updateCountryText(CloudAddressManager.getInstance().getCountryId());
	}
}
