package com.elvoro.Atis.ui.control.loading.country;

/**
 * Callbacks from the picker popup to its owner.
 */
public interface CountrySelectListener {

	void onConfirm();

	/**
	 * When called from PopupDismissListener, countryCode is always a positive item code.
	 */
	void onCountrySelected(int countryCode);
}
