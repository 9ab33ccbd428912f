/*
 * Shows the app name and a version line, both read from the application's app info, under the
 * title bar inherited from BaseActivity. Only the back button is active, and the right button is
 * made invisible. The feedback and new-feature rows are hidden as soon as they are bound.
 */
package com.elvoro.Atis.ui.control.config;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.app.CustomApplication;
import com.elvoro.Atis.ui.control.main.BaseActivity;

public class AboutActivity extends BaseActivity {

	private TextView appNameView;
	private TextView versionView;
	private TextView newFeatureView;
	private TextView feedbackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_layout);

		leftButton.setBackgroundResource(R.drawable.back_selector);
		rightButton.setVisibility(View.INVISIBLE);
		centerTitle.setText(R.string.kAbout);

		appNameView = (TextView) findViewById(R.id.about_app_name);
		appNameView.setText(CustomApplication.getInstance().getAppInfo().getAppName());

		versionView = (TextView) findViewById(R.id.about_version_text);
		final String version = CustomApplication.getInstance().getAppInfo().getVersion();
		// With a version of 3.0 this reads Version 3.0 followed by the fixed build tag in
		// parentheses.
		versionView.setText(String.format("Version %s(%s)", version, "Build20150826"));

		newFeatureView = (TextView) findViewById(R.id.about_newfeature_textview);
		feedbackView = (TextView) findViewById(R.id.about_feedback_textview);

		// Views set to GONE take no space and receive no clicks, so the listeners attached below
		// only act once these views are made visible.
		feedbackView.setVisibility(View.GONE);
		newFeatureView.setVisibility(View.GONE);

		// back button
		leftButton.setOnClickListener(new AboutBackClickListener(this));

		newFeatureView.setOnClickListener(new AboutNewFeatureClickListener(this));

		feedbackView.setOnClickListener(new AboutFeedbackClickListener(this));

	}

}
