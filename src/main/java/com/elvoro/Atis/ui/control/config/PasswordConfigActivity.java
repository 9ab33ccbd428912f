/*
 * Shows whether lock-password protection is on and offers the switch and a modify row.
 * loadPasswordState derives a flag from the password stored in AppPreferences, and updateViews
 * draws the screen from that flag. Both run in that order in onCreate and again in onRestart,
 * because updateViews only reads the flag. The switch, modify and back listeners are each given
 * this activity.
 */
package com.elvoro.Atis.ui.control.config;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.config.AppPreferences;
import com.elvoro.Atis.ui.control.main.BaseActivity;

public class PasswordConfigActivity extends BaseActivity {

	// 密码开关
	ImageView switchImage;
	// 修改密码布局
	private LinearLayout modifyLayout;
	// 修改文字
	private TextView modifyTextView;
	// 修改的箭头
	private ImageView modifyArrowImage;
	// 密码的状态
	boolean passwordEnabled = false;

	private final String tag = "PasswordConfigActivity";

	private void loadPasswordState() {

		final String password = AppPreferences.getInstance().getLockPassword();

		// An empty stored password means protection is off, and any non-empty value turns it on.
		// The stored value must not be null, since length() is called on it.
		if (password.length() == 0) {
			this.passwordEnabled = false;
		} else {
			this.passwordEnabled = true;
		}

	}

	private void updateViews() {

		// On shows the on switch and an enabled modify row with normal text and arrow. Off greys
		// the text with LTGRAY, swaps in the disabled arrow and disables the row so it takes no
		// clicks.
		if (this.passwordEnabled) {

			switchImage.setImageResource(R.drawable.switch_on_btn);

			modifyLayout.setEnabled(true);
			modifyTextView.setTextColor(getResources().getColor(R.color.splite_text_color));
			modifyArrowImage.setImageResource(R.drawable.list_put_away);

		} else {

			switchImage.setImageResource(R.drawable.switch_off_btn);

			modifyLayout.setEnabled(false);
			modifyTextView.setTextColor(Color.LTGRAY);
			modifyArrowImage.setImageResource(R.drawable.list_put_away_dis);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.password_config_layout);

		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		centerTitle.setText(R.string.kPasswordProtection);

		switchImage = (ImageView) findViewById(R.id.password_switch_imageview);

		modifyLayout = (LinearLayout) findViewById(R.id.password_modify_layout);

		modifyTextView = (TextView) findViewById(R.id.password_modify_textview);

		modifyArrowImage = (ImageView) findViewById(R.id.password_modify_imageview);

		// 更新存储的密码
		loadPasswordState();

		// 更新密码开关和修改密码
		updateViews();

		// back button
		leftButton.setOnClickListener(new PasswordConfigBackClickListener(this));

		// password switch event
		switchImage.setOnClickListener(new PasswordSwitchClickListener(this));

		// password modify event
		modifyLayout.setOnClickListener(new PasswordModifyClickListener(this));

	}

	@Override
	protected void onRestart() {

		// onRestart runs when the activity returns from being stopped, so a password set or
		// cleared on another screen shows up on return.
		super.onRestart();
		// 更新存储的密码
		loadPasswordState();

		// 更新密码开关和修改密码
		updateViews();

	}

}
