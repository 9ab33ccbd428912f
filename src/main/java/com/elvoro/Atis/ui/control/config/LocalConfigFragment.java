/*
 * Builds the settings page. The password, traffic statistics, Wi-Fi QR, help and about rows each
 * get a click listener holding this fragment. A country row is shown or hidden according to the
 * cloud DDNS mode. A CountryPopup placed in the host's right pane handles choosing a country, and
 * its listener field is set to a LocalConfigCountryListener so selections come back here.
 * showChangeCountryDialog confirms a change, and updateCountryText shows the current country as
 * item and group names.
 */
package com.elvoro.Atis.ui.control.config;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvoro.Atis.R;
import com.elvoro.Atis.common.config.CloudConfig;
import com.elvoro.Atis.common.config.DdnsMode;
import com.elvoro.Atis.cloud.CloudAddressManager;
import com.elvoro.Atis.ui.component.AlwaysMarqueeTextView;
import com.elvoro.Atis.ui.control.loading.country.DismissDialogListener;
import com.elvoro.Atis.ui.control.loading.country.ConfirmDialogListener;
import com.elvoro.Atis.ui.control.loading.country.CountryPopup;
import com.elvoro.Atis.ui.control.loading.country.CountrySelectListener;
import com.elvoro.Atis.ui.control.loading.country.region.RegionCatalog;
import com.elvoro.Atis.ui.control.loading.country.region.RegionGroup;
import com.elvoro.Atis.ui.control.loading.country.region.RegionItem;
import com.elvoro.Atis.ui.control.main.BaseFragment;
import com.elvoro.Atis.ui.control.main.RootActivity;

public class LocalConfigFragment extends BaseFragment {

	private LinearLayout passwordLayout = null;
	private LinearLayout dataStatisticsLayout = null;
	private LinearLayout wifiQrLayout = null;
	private LinearLayout helpLayout = null;
	private LinearLayout aboutLayout = null;
	private View helpDividerLine = null;
	// 国家设置
	private View onlineCountryContainer;
	private View onlineCountryBottomMargin;
	private LinearLayout onlineCountryLayout;
	private AlwaysMarqueeTextView countryTextView;
	// 国家设置滑动弹出页
	CountryPopup countryPicker = null;
	private CountrySelectListener countryChangeListener;

	private final String tag = "LocalConfigFragment";

	// asks for confirmation before switching to a different country
	static void showChangeCountryDialog(final LocalConfigFragment fragment, final int countryCode) {

		// Picking the code that is already current shows no prompt. Otherwise confirm passes the
		// popup and code to ConfirmDialogListener, and cancel passes the popup to
		// DismissDialogListener. countryPicker must already exist from onCreateView, since its
		// context hosts the dialog.
		if (CloudAddressManager.getInstance().getCountryId() != countryCode) {

			final CountryPopup popup = fragment.countryPicker;
			final AlertDialog.Builder builder = new AlertDialog.Builder(popup.context);
			builder.setTitle(R.string.kPrompt);
			builder.setMessage(R.string.kChangeCountryConfirm);
			builder.setPositiveButton(R.string.kConfirm, new ConfirmDialogListener(popup, countryCode));
			builder.setNegativeButton(R.string.kCancel, new DismissDialogListener(popup));
			builder.create().show();
		}

	}

	/**
	 * Looks the code up as a group, then as an item inside that group, and shows them as item
	 * name, comma, group name. The code must exist in RegionCatalog, because both results are used
	 * without a null check.
	 */
	final void updateCountryText(final int countryCode) {

		final RegionGroup group = RegionCatalog.getInstance().findGroupByCode(countryCode);
		RegionCatalog.getInstance();
		final RegionItem item = RegionCatalog.findItem(group, countryCode);

		countryTextView.setText(item.getName() + "," + group.getName());

	}

	@Override
	public final void refresh() {

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Forces portrait and records CONFIG in the static currentPage, which is held at class
		// level rather than per fragment, before any view work.
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		BaseFragment.currentPage = BaseFragment.CONFIG;

		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		final ViewGroup contentview = (ViewGroup) inflater.inflate(R.layout.localconfig_fragment, container, false);

		// The cast requires the host to be a RootActivity. The popup is placed in that activity's
		// right sliding-pane content.
		final ViewGroup rightContent = (ViewGroup) ((RootActivity) getActivity()).findViewById(R.id.sliding_Pane_right_content);

		countryPicker = new CountryPopup(getActivity(), rightContent);

		passwordLayout = (LinearLayout) contentview.findViewById(R.id.password_config_layout);
		dataStatisticsLayout = (LinearLayout) contentview.findViewById(R.id.data_statistics_layout);
		wifiQrLayout = (LinearLayout) contentview.findViewById(R.id.wifi_qr_generate_layout);
		aboutLayout = (LinearLayout) contentview.findViewById(R.id.about_layout);

		// 国家设置初始化
		onlineCountryContainer = contentview.findViewById(R.id.hik_online_country_container);
		onlineCountryBottomMargin = contentview.findViewById(R.id.hik_online_country_bottom_margin);
		onlineCountryLayout = (LinearLayout) contentview.findViewById(R.id.hik_online_country);
		countryTextView = (AlwaysMarqueeTextView) contentview.findViewById(R.id.country_textview);

		// show or hide country
		if (CloudConfig.ddnsMode == DdnsMode.NO_DDNS || CloudConfig.ddnsMode == DdnsMode.CUSTOM_DDNS) {
			// Hiding both the container and its bottom margin removes the country row without
			// leaving a gap.
			onlineCountryContainer.setVisibility(View.GONE);
			onlineCountryBottomMargin.setVisibility(View.GONE);
		}

		helpLayout = (LinearLayout) contentview.findViewById(R.id.help_layout);
		helpDividerLine = contentview.findViewById(R.id.local_config_help_divider_line);

		// update country settings
		if (CloudConfig.ddnsMode == DdnsMode.HIK_ONLINE_DDNS) {

			// Only the online DDNS mode tested here fills the country text; in other modes the row
			// keeps the text from the layout.
			final int countryCode = CloudAddressManager.getInstance().getCountryId();
			updateCountryText(countryCode);
		}

		// set click listeners.......................................................
		passwordLayout.setOnClickListener(new LocalConfigPasswordClickListener(this));

		// traffic statistics
		dataStatisticsLayout.setOnClickListener(new LocalConfigDataStatisticsClickListener(this));

		// wifi qr generate
		wifiQrLayout.setOnClickListener(new LocalConfigWifiQrClickListener(this));

		// help
		helpLayout.setOnClickListener(new LocalConfigHelpClickListener(this));

		// about
		aboutLayout.setOnClickListener(new LocalConfigAboutClickListener(this));

		// 国家设置
		onlineCountryLayout.setOnClickListener(new LocalConfigCountryClickListener(this));

		// 国家设置回调
		countryChangeListener = new LocalConfigCountryListener(this);

		// Must come after countryPicker is created above. It links popup selections to
		// LocalConfigCountryListener and so back to this fragment.
		countryPicker.listener = countryChangeListener;
		return contentview;

	}

}
