/*
 * Builds the bottom country popup together with a dim mask view. It also wires every listener that
 * acts on its shared fields. The constructor loads the region catalog, creates the list and its
 * adapter over the catalog's groups, and registers the group, child, mask, dismiss and cancel
 * handlers. showPopup opens the window and adds the mask to the parent view. The dismiss listener
 * later removes the mask and reports the selected code to the listener.
 */
package com.elvoro.Atis.ui.control.loading.country;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.control.loading.country.region.RegionCatalog;

public final class CountryPopup {
	public Context context = null;
	ExpandableListView listView = null;
	CountryListAdapter adapter = null;
	/**
	 * Holds the position of the one group that GroupClickListener has opened, or -1 when none is
	 * open.
	 */
	int expandedGroup = -1;
	/**
	 * The mask view is added to this view and removed from it again.
	 */
	ViewGroup parentView = null;
	PopupWindow popupWindow = null;
	View maskView = null;
	private Handler handler = null;
	private Button cancelButton = null;
	public CountrySelectListener listener = null;
	/**
	 * Stays -1 until showPopup or a child click sets it. The dismiss listener reports it only when
	 * it is above zero.
	 */
	int selectedCountryCode = -1;

	public CountryPopup(Activity activity, ViewGroup parentView) {
		this.context = activity;
		this.parentView = parentView;
		this.handler = new Handler();
		// The catalog must be loaded before the adapter reads its groups.
		RegionCatalog.getInstance().load(this.context);
		View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.config_country_selected_popwindow, null);
		this.listView = ((ExpandableListView) contentView
				.findViewById(R.id.country_expandablelistview));
		this.adapter = new CountryListAdapter(this.context, RegionCatalog
				.getInstance().getRegions());
		this.listView.setAdapter(this.adapter);
		// The popup is full screen width, and wrap-content height.
		this.popupWindow = new PopupWindow(contentView,
				this.context.getResources().getDisplayMetrics().widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.popupWindow.setFocusable(true);
		// A background drawable together with outside touchability lets a touch outside the window
		// dismiss the popup.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);

		this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
		this.maskView = LayoutInflater.from(this.context).inflate(
				R.layout.empty_mask_layout, null);

		this.cancelButton = ((Button) contentView
				.findViewById(R.id.country_cancel));

		this.listView.setOnGroupClickListener(new GroupClickListener(this));
        this.listView.setOnChildClickListener(new ChildClickListener(this));
        this.maskView.setOnClickListener(new MaskClickListener(this));
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * The window opens at the bottom with no offset before the selection state is refreshed.
	 */
	public final void showPopup(int selectedCountryCode) {
		this.popupWindow.showAtLocation(this.parentView, Gravity.BOTTOM, 0, 0);
		this.selectedCountryCode = selectedCountryCode;
		// Marks the passed code in the catalog. The notifyDataSetChanged below then redraws the
		// check marks from those flags.
		RegionCatalog.getInstance().selectItem(this.selectedCountryCode);
		// Each opening starts with every group collapsed.
		for (int i = 0; i < this.adapter.getGroupCount(); i++)
			this.listView.collapseGroup(i);
		this.adapter.notifyDataSetChanged();
		// The mask is attached at once, but ShowMaskRunnable makes it visible only 150 ms later.
		this.parentView.addView(this.maskView);
		this.handler.postDelayed(new ShowMaskRunnable(this), 150L);
	}

}
