/*
 * Sets up the add-by-serial-number page: the title, the back icon, and a hidden right button. One
 * EzvizAddClickListener is shared by the back button and the add button, and it tells them apart
 * by the clicked view.
 */
package com.elvoro.Atis.ui.control.ezviz;

import android.os.Bundle;
import android.view.View;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.control.main.BaseActivity;

/**
 * 通过序列号把设备添加到云账号；需要云账号已登录
 */
public class EZVIZAddDeviceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ezviz_add_device_activity);

		centerTitle.setText(R.string.kEzvizAdd);
		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.GONE);
		EzvizAddClickListener clickListener = new EzvizAddClickListener(this);
		leftButton.setOnClickListener(clickListener);
		findViewById(R.id.ezviz_add_button).setOnClickListener(clickListener);
	}
}
