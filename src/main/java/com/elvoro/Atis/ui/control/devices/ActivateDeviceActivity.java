/*
 * Builds the activation form: a password field with a text watcher and a focus listener, a confirm
 * field, a strength label, a tip, and a mismatch message. The static helpers take the activity as
 * an argument and work on its fields. preparePassword copies the field into password and hides old
 * messages, validatePassword rates that value, and the level helpers show the rating. The title
 * bar back button and the cancel button share one CancelActivateClickListener, while confirm goes
 * to PasswordCheckClickListener.
 */
package com.elvoro.Atis.ui.control.devices;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hik.mobileutility.MobileUtility;
import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.control.main.BaseActivity;

/*
 * 激活设备页面<br>
 * 为 LocalDeviceInfoActivity.device 设置 admin 的密码并激活，结果通过 activate_status 返回
 * 
 * **/
public class ActivateDeviceActivity extends BaseActivity {

    /** 密码输入框中的当前密码 */
    String password = "";
    boolean passwordEntered = false;
    Dialog progressDialog;

    private EditText passwordEdit;
    EditText confirmPasswordEdit;
    View passwordMismatchView;
    private TextView passwordLevelText;
    private View passwordTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_device_activity);

        centerTitle.setText(R.string.kActivate);
        leftButton.setBackgroundResource(R.drawable.back_selector);
        rightButton.setVisibility(View.GONE);

        passwordEdit = (EditText) findViewById(R.id.activate_password_edittext);
        confirmPasswordEdit = (EditText) findViewById(R.id.activate_confirm_password_edittext);
        passwordLevelText = (TextView) findViewById(R.id.activate_password_level_textview);
        passwordTipView = findViewById(R.id.activate_password_tip_textview);
        passwordMismatchView = findViewById(R.id.activate_password_mismatch_textview);

        passwordEdit.addTextChangedListener(new ActivatePasswordWatcher(this));
        passwordEdit.setOnFocusChangeListener(new ActivatePasswordFocusListener(this));

        CancelActivateClickListener cancelListener = new CancelActivateClickListener(this);
        leftButton.setOnClickListener(cancelListener);
        ((Button) findViewById(R.id.activate_cancel_button)).setOnClickListener(cancelListener);
        ((Button) findViewById(R.id.activate_confirm_button)).setOnClickListener(new PasswordCheckClickListener(this));
    }

    // 失去焦点时校验密码强度，不合格时显示提示
    static void validatePassword(ActivateDeviceActivity activity) {
        // Rates the stored password value against the user name admin. Any level of zero or below
        // counts as failing and shows the tip with that level; a positive level hides the tip.
        int level = MobileUtility.getInstance().checkPasswordLevel(activity.password, "admin");
        if (level <= 0) {
            showPasswordLevelTip(activity, level);
        } else {
            activity.passwordTipView.setVisibility(View.GONE);
        }
    }

    // 显示密码强度：0 危险，1 弱，其它不显示
    static void updatePasswordLevel(ActivateDeviceActivity activity, int level) {
        TextView view = activity.passwordLevelText;
        // Only levels 0 and 1 make the label visible. A negative level from validatePassword
        // leaves the label hidden but still sets its text to the weak wording, because every
        // non-zero level picks kWeak.
        view.setVisibility(0 == level || 1 == level ? View.VISIBLE : View.GONE);
        view.setText(activity.getString(R.string.kPasswordLevel) + ":" + activity.getString(0 == level ? R.string.kDanger : R.string.kWeak));
    }

    // 读取输入框中的密码，清除上次的提示
    static void preparePassword(ActivateDeviceActivity activity) {
        // The helpers rate this copied value rather than the field, so this must run before
        // validatePassword for the current text to be rated.
        activity.password = activity.passwordEdit.getText().toString();
        activity.passwordTipView.setVisibility(View.GONE);
        activity.passwordMismatchView.setVisibility(View.GONE);
    }

    // 密码强度不合格的提示
    static void showPasswordLevelTip(ActivateDeviceActivity activity, int level) {
        // The tip is shown before the label is updated; for levels below 0 the tip appears while
        // the label stays hidden.
        activity.passwordTipView.setVisibility(View.VISIBLE);
        updatePasswordLevel(activity, level);
    }
}
