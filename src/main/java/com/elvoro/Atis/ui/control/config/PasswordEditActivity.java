/*
 * Serves three password actions on one screen, chosen by the PasswordMode extra password_mode in
 * the starting intent. onCreate binds four input boxes with their rows and underlines, empties the
 * boxes, and then shows only the rows the mode needs. Create uses password and confirm, and modify
 * uses old, new and confirm. Any other mode, null included, uses the single password box. The save
 * button's listener is given this activity, and getInputText reads a box, giving an empty string
 * for a null one.
 */
package com.elvoro.Atis.ui.control.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;

import com.elvoro.Atis.R;
import com.elvoro.Atis.common.constant.PasswordMode;
import com.elvoro.Atis.ui.control.main.BaseActivity;

public class PasswordEditActivity extends BaseActivity {

	// 密码
	EditText passwordEdit = null;
	// 旧密码
	EditText oldPasswordEdit = null;
	// 新密码
	EditText newPasswordEdit = null;
	// 确认密码
	EditText confirmPasswordEdit = null;
	// 密码行
	private TableRow passwordRow = null;
	// 旧密码行
	private TableRow oldPasswordRow = null;
	// 新密码行
	private TableRow newPasswordRow = null;
	// 确认密码行
	private TableRow confirmPasswordRow = null;
	// 密码下划线
	private View passwordUnderline = null;
	// 旧密码下划线
	private View oldPasswordUnderline = null;
	// 新密码下划线
	private View newPasswordUnderline = null;

	/**
	 * Stays the mode only when the intent is null; otherwise the extra below replaces it.
	 */
	PasswordMode mode = PasswordMode.CREATE;

	private final String tag = "PasswordEditActivity";

	// text of the input box, empty when there is no box
	static String getInputText(final EditText editText) {
		return editText == null ? "" : editText.getText().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.password_edit_layout);

		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setBackgroundResource(R.drawable.device_save_s);

		// 获取输入框
		passwordEdit = (EditText) findViewById(R.id.password_edittext);
		oldPasswordEdit = (EditText) findViewById(R.id.old_password_edittext);
		newPasswordEdit = (EditText) findViewById(R.id.new_password_edittext);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edittext);

		// 清空输入框的内容
		passwordEdit.setText("");
		// Every box starts empty, including those the mode hides, so reading a hidden box gives an
		// empty string.
		oldPasswordEdit.setText("");
		newPasswordEdit.setText("");
		confirmPasswordEdit.setText("");

		// 密码行
		passwordRow = (TableRow) findViewById(R.id.password_tablerow);
		// 旧密码行
		oldPasswordRow = (TableRow) findViewById(R.id.old_password_tablerow);
		// 新密码行
		newPasswordRow = (TableRow) findViewById(R.id.new_password_tablerow);
		// 确认密码行
		confirmPasswordRow = (TableRow) findViewById(R.id.confirm_password_tablerow);

		// 密码下划线
		passwordUnderline = findViewById(R.id.password_underline);
		// 旧密码下划线
		oldPasswordUnderline = findViewById(R.id.old_pasword_underline);
		// 新密码下划线
		newPasswordUnderline = findViewById(R.id.new_pasword_underline);

		// 调整界面
		final Intent intent = this.getIntent();
		if (intent != null) {

			// The intent must carry extras, since a null bundle would throw here. If the key is
			// absent, getSerializable returns null, mode becomes null, and the else branch below
			// shows the turn-off layout.
			final Bundle bundle = intent.getExtras();
			this.mode = (PasswordMode) bundle.getSerializable("password_mode");

		}

		if (PasswordMode.CREATE == mode) {

			// 调整界面到创建密码
			centerTitle.setText(R.string.kTurnPasswordOn);

			// Create asks for the password twice, so the password and confirm rows show with the
			// password underline, while the old and new rows stay gone.
			passwordRow.setVisibility(View.VISIBLE);

			oldPasswordRow.setVisibility(View.GONE);

			newPasswordRow.setVisibility(View.GONE);

			confirmPasswordRow.setVisibility(View.VISIBLE);

			passwordUnderline.setVisibility(View.VISIBLE);

			oldPasswordUnderline.setVisibility(View.GONE);

			newPasswordUnderline.setVisibility(View.GONE);

		} else if (PasswordMode.MODIFY == mode) {

			// 调整界面到修改密码
			centerTitle.setText(R.string.kModifyPassword);

			// Modify shows the old, new and confirm rows with the old and new underlines, and
			// hides the single password row.
			passwordRow.setVisibility(View.GONE);

			oldPasswordRow.setVisibility(View.VISIBLE);

			newPasswordRow.setVisibility(View.VISIBLE);

			confirmPasswordRow.setVisibility(View.VISIBLE);

			passwordUnderline.setVisibility(View.GONE);

			oldPasswordUnderline.setVisibility(View.VISIBLE);

			newPasswordUnderline.setVisibility(View.VISIBLE);

		} else {

			// 调整界面到删除密码
			centerTitle.setText(R.string.kTurnPasswordOff);

			// Any other mode needs only the current password, so just the password row shows and
			// every underline is hidden.
			passwordRow.setVisibility(View.VISIBLE);

			oldPasswordRow.setVisibility(View.GONE);

			newPasswordRow.setVisibility(View.GONE);

			confirmPasswordRow.setVisibility(View.GONE);

			passwordUnderline.setVisibility(View.GONE);

			oldPasswordUnderline.setVisibility(View.GONE);

			newPasswordUnderline.setVisibility(View.GONE);
		}

		// 保存并确认
		rightButton.setOnClickListener(new PasswordEditConfirmClickListener(this));

		// back button
		leftButton.setOnClickListener(new PasswordEditBackClickListener(this));

	}

}
