/*
 * Base activity that installs a shared layout with a title bar, a content frame and left and right
 * buttons, then redirects both setContentView overloads so subclasses fill only the content frame.
 * Each instance is added to ActivityStack in onCreate and removed in onDestroy.
 */
package com.elvoro.Atis.ui.control.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.control.channel.BaseChannelActivity;

public class BaseActivity extends Activity {
	
	/** Activity布局根视图 */
	public RelativeLayout rootView;
	/** 标题栏视图 */
	protected ViewGroup titleBar;
	/** 内容布局视图 */
	protected FrameLayout contentFrame;
	/** 标题栏中部的标题 */
	protected TextView centerTitle;
	/** 左边的按钮 */
	public Button leftButton;
	/** 右边的按钮 */
	public Button rightButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView is required here because this class's own overrides put views into
		// contentFrame, which is still null at this point.
		super.setContentView(R.layout.base_activity);
		
		// Channel activities keep a free orientation; every other subclass is locked to portrait.
		if (!(this instanceof BaseChannelActivity)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		this.rootView = (RelativeLayout) this.findViewById(R.id.rootview);
		this.titleBar = (ViewGroup) this.findViewById(R.id.base_titlebar);
		this.contentFrame = (FrameLayout) this.findViewById(R.id.base_content);
		this.centerTitle = (TextView) this.findViewById(R.id.base_center_title);
		this.leftButton = (Button) this.findViewById(R.id.base_left_button);
		this.rightButton = (Button) this.findViewById(R.id.base_right_button);
		
		com.elvoro.Atis.app.ActivityStack.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.elvoro.Atis.app.ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	public void setContentView(int contentId) {
		// Removing old views first makes a second call replace the content instead of stacking it;
		// this needs onCreate to have run, since contentFrame is null before that.
		this.contentFrame.removeAllViews();
		// Passing true attaches the inflated layout to contentFrame directly, so no separate
		// addView is needed.
		LayoutInflater.from(this).inflate(contentId, this.contentFrame, true);
	}

	@Override
	public void setContentView(View contentView) {
		this.contentFrame.removeAllViews();
		this.contentFrame.addView(contentView);
	}
	
}
