/*
 * Inflates its child layout into itself and keeps the child views that its setters change. The
 * owner drives it through setName, setStatus and setRecordFrameVisible, and hands the
 * CustomSurfaceView to the player. The frame's own background colour marks whether the window is
 * selected, and the overridden setSelected repaints it on every change.
 */
package com.elvoro.Atis.ui.control.liveview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoro.Atis.R;
import com.elvoro.Atis.ui.component.CustomSurfaceView;

/**
 * The view of one window: the surface, the name line, the status line and the record frame.
 */
public final class PlayWindowView extends FrameLayout {

	private CustomSurfaceView surfaceView;
	private TextView nameView;
	private TextView statusView;
	private ProgressBar progressBar;
	private View recordFrame;

	public PlayWindowView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.play_window_layout, this, true);
		surfaceView = (CustomSurfaceView) findViewById(R.id.play_window_surfaceview);
		nameView = (TextView) findViewById(R.id.play_window_name_textview);
		statusView = (TextView) findViewById(R.id.play_window_status_textview);
		progressBar = (ProgressBar) findViewById(R.id.play_window_progressbar);
		recordFrame = findViewById(R.id.play_window_record_frame);
		// Runs the override below once, so the unselected border colour is set from the start.
		setSelected(false);
	}

	public CustomSurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setRecordFrameVisible(boolean visible) {
		recordFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** 窗口上方显示的名称 */
	public void setName(String name) {
		nameView.setText(name);
	}

	public String getName() {
		return nameView.getText().toString();
	}

	/** 状态文字, 空文字隐藏状态行 */
	public void setStatus(String text, boolean progress) {
		statusView.setText(text);
		// Both null and an empty string hide the status line; the progress bar is shown or hidden
		// independently of the text.
		statusView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
	}

	public String getStatus() {
		// Returns "" while the status line is hidden, whatever text is still stored in it.
		return statusView.getVisibility() == View.VISIBLE ? statusView.getText().toString() : "";
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Selected windows get play_window_selected as background, and all others get
		// play_window_border.
		setBackgroundColor(getResources().getColor(selected ? R.color.play_window_selected : R.color.play_window_border));
	}
}
